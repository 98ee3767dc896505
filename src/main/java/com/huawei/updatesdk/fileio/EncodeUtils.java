/*
 * Static string helpers: URL encoding with post-replacements, message digests rendered as hex, hex
 * parsing, and a prefix/suffix check. digestHex turns a string into bytes and hands them to
 * toDigestHex, and digestLowerHex lowercases that result. Algorithm, charset and format strings
 * all come from StringDecoder. Failures are logged and reported as null rather than thrown.
 */
package com.huawei.updatesdk.fileio;

import android.text.TextUtils;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/** 
 * 编码工具类,包含编码转换的方法<br> 
 *  
 */ 

public abstract class EncodeUtils 
{ 
	/** 
	 * 对字符串进行URL编码，并替换编码结果中的部分内容<br> 
	 * <p> 
	 * @param src 要编码的字符串 
	 * @return 编码后的字符串，src为null或编码失败时返回null 
	 */ 
	public static String urlEncode(String src) 
	{ 
		if(src == null)
		{
			return null;
		}
		
		try
		{
			// After URLEncoder.encode, three replace calls run in sequence, so each later
			// replacement works on the output of the earlier one.
			return URLEncoder.encode(src, apkmanager.stringen.v1.StringDecoder._se_v1("").intern()).replace(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern()).replace(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern()).replace(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
		}
		catch (UnsupportedEncodingException e)
		{
			Logger.logThrowable(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
		}
		
		return null;		
	} 
	 
	/** 
	 * 计算字节数组的摘要，并以十六进制字符串返回，失败时返回null
	 */ 
	public static String toDigestHex(byte[] data) 
	{
		final String logTag = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
		try
		{
			// Exceptions from creating the digest, hashing or formatting fall into the catch
			// blocks below, so the method returns null instead of throwing.
			MessageDigest md = MessageDigest.getInstance(apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
			
			md.update(data);
			
			byte[] digest = md.digest();
			// 256 is only an initial capacity; the builder grows if the formatted digest is
			// longer.
			StringBuilder strHex = new StringBuilder(256);
			 
			for (byte b : digest)
			{
				// Each digest byte is formatted on its own with the decoded format string;
				// Locale.ENGLISH keeps the output independent of the device locale.
				strHex.append(String.format(Locale.ENGLISH, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), b));
			}
			 
			return strHex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			Logger.logMessage(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
		}
		catch (IllegalFormatException  e)
		{
			Logger.logMessage(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
		}
		catch (Exception e)
		{
			Logger.logMessage(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
		}
	
		return null;
	}     
	 
    /**
     * 计算一个字符串的摘要值，以小写的十六进制格式返回
     * 
     * @param str String
     * @return String
     */
    public static String digestLowerHex(String str) {
        String strHex = digestHex(str);
        // A null from digestHex, on empty input or an encoding failure, is passed through as null.
        return strHex == null ? null : strHex.toLowerCase(Locale.getDefault());
    }
	    
    /**
     * 将十六进制描述的字符串转换成字节数组
     *
     * @param hex 十六进制字符串
     * @return byte[]
     */
    public static byte[] hexToBytes(String hex) {
    	// hex must not be null; an odd trailing character is dropped because the length is halved
    	// with rounding down, e.g. "ABC" gives one byte.
    	char[] chars = hex.toCharArray();
    	byte[] bytes = new byte[chars.length / 2];
    	for (int i = 0; i < bytes.length; i++) {
    		int c1 = Character.digit(chars[i * 2], 16);
    		int c2 = Character.digit(chars[i * 2 + 1], 16);
    		int c = (c1 << 4) | c2;
    		// Values 0x80..0xFF are shifted into the signed byte range, e.g. "FF" gives 255 - 256
    		// = -1, so that Byte.valueOf accepts the value.
    		if (c > 0x7F) {
			    c = c - 0x100;
			}
    		bytes[i] = Byte.valueOf(String.valueOf(c));
    	}
    	return bytes;
    }
    
    /**
     * 判断字符串去掉首尾空白后是否以指定的前缀开头、以指定的后缀结尾
     * @param astr 要判断的字符串
     * @return astr不为null且首尾符合时返回true
     */
    public static boolean isEnclosed(String astr)
    {
    	// trim is applied before both checks, so surrounding whitespace is ignored; a null string
    	// returns false.
    	return ((astr != null) && (astr.trim().startsWith(apkmanager.stringen.v1.StringDecoder._se_v1("").intern()))
    			 && (astr.trim().endsWith(apkmanager.stringen.v1.StringDecoder._se_v1("").intern()))); 
    }
    
    /**
     * 计算字符串的摘要值（十六进制形式），字符串为空或编码失败时返回null
     * @param src 要计算的字符串
     */
    public static String digestHex(String src)
    {
    	byte[] bytes;
    	
    	// TextUtils.isEmpty treats null and "" alike, so both return null without hashing.
    	if (TextUtils.isEmpty(src))
    	{
    		return null;
    	}
    	
    	try 
    	{
    		bytes = src.getBytes(apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
    	} 
    	catch (UnsupportedEncodingException e)
    	{
    		Logger.logMessage(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
    		return null;
    	}
    	
    	return toDigestHex(bytes);
    }
}
