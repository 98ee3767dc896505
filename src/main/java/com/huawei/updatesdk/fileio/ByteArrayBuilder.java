/*
 * Accumulates byte chunks in a growable array and turns them into a string, using a charset name
 * obtained from StringDecoder. It also offers a static uppercase hex encoder, which FileUtils uses
 * for digests. Callers append chunks first, then call toText once all bytes are in.
 */
package com.huawei.updatesdk.fileio;

/** 
 * 把byte型数组转换成某种效率较高的格式, 再转换成字符串<br> 
 */ 
public class ByteArrayBuilder 
{ 
    /** 默认存储缓存的初试大小 */ 
    private int capacity = 1024; 
     
    /** buffer图中的字节数: count <= buffer.length. */ 
    private int count = 0; 
     
    /** 存储字节数据的buffer */ 
    private byte[] buffer; 
     
    public ByteArrayBuilder() { 
        buffer = new byte[capacity]; 
    } 
     
    //将byte数组buf追加到缓存中,strlen为字符串的实际长度
    public void append(byte[] buf, int strlen) 
    { 
    	if(strlen <= 0) {
    		return;
    	}
    	
        // The buffer grows only when free space is short; the new size is twice the old length
        // plus the chunk, e.g. a 1024 buffer with 1000 used and a 100-byte chunk becomes (1024 +
        // 100) * 2 = 2248.
        if (buffer.length - count >= strlen) { 
            // Sufficient room in the buffer. 
            System.arraycopy(buf, 0, buffer, count, strlen); 
        } else { 
            // Insufficient room. Replace buffer, copy over old contents. 
            byte[] temp = new byte[(buffer.length + strlen) << 1]; 
            // Only the first count bytes of the old buffer hold data, so copying count bytes is
            // enough.
            System.arraycopy(buffer, 0, temp, 0, count); 
            System.arraycopy(buf, 0, temp, count, strlen); 
            buffer = temp; 
        } 
         
        count += strlen; 
    } 
    
    public static String toHex(byte[] data)
    {
    	final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        
        int r = 0;	
        char[] hexChars = new char[data.length * 2];
        for (byte b : data)
        {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so both nibble indexes
            // stay in 0..15 and -1 becomes "FF".
            int v = b & 0xFF;
            hexChars[r++] = hexDigits[v >>> 4];
            hexChars[r++] = hexDigits[v & 0xF];
        }
        return String.valueOf(hexChars) ;
    }
	
    
    /** 
     * 将低级的byte数组转换成高效的字符串对象. 
     *  
     * @return 返回从底层byte数组中得到的字符串, 若缓存为空或转换过程有错误,返回null. 
     */ 
    public String toText() { 
    	if (count <=0 ) {
    		return null;
    	}

    	try {
    		// Only the first count bytes are decoded; if the charset name from StringDecoder is
    		// unsupported, the catch below leads to null.
    		return new String(buffer, 0, count, apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
    	}catch (java.io.UnsupportedEncodingException e) {
    		// 编码不受支持时返回null
    	}

    	return null;
    } 

}
