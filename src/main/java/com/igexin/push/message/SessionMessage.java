/*
 * Message type 9 carries an 8-byte packet id followed by up to three strings: header, client id
 * and session key, each with a 1-byte length in front. decode walks a shared offset through these
 * fields. encode builds the same layout and leaves out client id and session key unless both are
 * non-empty.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;

/**
 * 消息格式：
 * Packet ID                8 Bytes
 * Header Length            1 Byte
 * Header String            variable size
 * Client ID Length         1 Byte
 * Client ID String         variable size
 * Session Key Length       1 Byte
 * Session Key String       variable size
 * 
 * 各个字段的顺序是固定的，各个部分以1个字节长度+变长string组成
 *
 */
public final class SessionMessage extends BaseMessage {

	public static final int TYPE = 9;
	public String header = "";
	public String clientId = "";
	public String sessionKey = "";
	public long packetId;
	
	public SessionMessage()
	{
		type = TYPE;
	}
	
	/**
	 * Any failure, such as a length reaching past the array's end, gives an empty string instead
	 * of an exception.
	 */
	private static String readString(byte[] extra, int offset, int readLength)
	{
		try {
			return new String(extra, offset, readLength, StringDecoder._se_v1("").intern());
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public final void decode(byte[] bt) {
		packetId = CodecUtil.readLong(bt, 0);
		int offset = 8;
		// Each field is read only while bytes remain, so a short packet leaves later fields at
		// their "" defaults; e.g. bytes 8..11 = 3,'a','b','c' give header "abc" and an offset of
		// 12 for the client id length.
		if (bt.length > offset)
		{
			// Masking with 0xFF turns the signed byte into a length from 0 to 255.
			int headerLength = bt[offset] & 0xFF;
			offset++;
			if(headerLength > 0){
				header = readString(bt, offset, headerLength);
				offset += headerLength;
			}
		}
		if (bt.length > offset)
		{
			int clientIdLen = bt[offset] & 0xFF;
			offset++;
			if(clientIdLen > 0){
				clientId = readString(bt, offset, clientIdLen);
				offset += clientIdLen;
			}
		}
		if (bt.length > offset)
		{
			int sessionKeyLen = bt[offset] & 0xFF;
			if(sessionKeyLen > 0){
				sessionKey = readString(bt, offset + 1, sessionKeyLen);
			}
		}
	}

	
	@Override
	public final byte[] encode() {

		int len = 0;
		byte[] pkgHeader = null;
		byte[] pkgClientId = null;
		byte[] pkgSessionKey = null;
		byte[] tmpBt = null;

		byte[] headerBytes = header.getBytes();
		// client id and session key are only written when both are present
		if(TextUtils.isEmpty(clientId) || TextUtils.isEmpty(sessionKey))
			tmpBt = new byte[8 + headerBytes.length + 1];
		else{
			pkgHeader = header.getBytes();
			pkgClientId = clientId.getBytes();
			pkgSessionKey = sessionKey.getBytes();
			int extenSize = pkgHeader.length + pkgClientId.length + pkgSessionKey.length + 3;
			len = 8 + extenSize;
			tmpBt = new byte[len];
		}
		CodecUtil.writeLong(packetId, tmpBt, 0);
		tmpBt[8] = (byte) headerBytes.length;
		System.arraycopy(headerBytes, 0, tmpBt, 9, headerBytes.length);
		
		if(pkgHeader != null && pkgClientId != null && pkgSessionKey != null )
		{
			System.arraycopy(pkgHeader, 0, tmpBt, 9, pkgHeader.length);
			
			int pos = 9 + pkgHeader.length;
			int curLen = pkgClientId.length;
			tmpBt[pos++] = (byte) curLen;
			System.arraycopy(pkgClientId, 0, tmpBt, pos, pkgClientId.length);
			
			pos += pkgClientId.length;
			curLen = pkgSessionKey.length;
			tmpBt[pos++] = (byte) curLen;
			System.arraycopy(pkgSessionKey, 0, tmpBt, pos, pkgSessionKey.length);
		}
		
		return tmpBt;
	}

}
