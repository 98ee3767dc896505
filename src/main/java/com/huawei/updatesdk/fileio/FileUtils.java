/*
 * File helpers. fileDigest streams a file through a MessageDigest in 1024-byte chunks and
 * hex-encodes the result with ByteArrayBuilder.toHex. deleteRecursive removes a file or a whole
 * directory tree depth-first, and closeQuietly closes a stream and logs any IOException. Errors
 * are logged instead of thrown.
 */
package com.huawei.updatesdk.fileio;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 
 * 文件获取工具类,包含根据路径获取文件数据的方法<br> 
 */ 
public abstract class FileUtils 
{ 
	/** 
    *计算文件的哈希值
    * @return 包含文件Hash值的字符串
    */
    public static String fileDigest(String fileName, String mode) 
   {
   	final String closeFailedMessage = StringDecoder._se_v1("").intern();
   	final String logTag = StringDecoder._se_v1("").intern();
   	FileInputStream in = null; 
   	String retval = null;  

       if (TextUtils.isEmpty(fileName)) 
       {
           return null;
       }
       
       try
       { 
       	// mode is the algorithm name passed straight to MessageDigest, so an unknown name ends in
       	// the NoSuchAlgorithmException branch and the method returns null.
       	MessageDigest digester = MessageDigest.getInstance(mode);
           byte[] bytes = new byte[1024];
           long byteSize = 0;
           in = new FileInputStream(fileName);
           
           for (int n; (n = in.read(bytes)) != -1;) 
           {
               digester.update(bytes, 0, n);
               byteSize += n;
           }
           // An empty file yields null, not the digest of zero bytes.
           if (0 < byteSize)
           {
           	retval = ByteArrayBuilder.toHex(digester.digest());
           }
       }
       catch (NoSuchAlgorithmException exNoSuchAlgorithm)
       {
           Logger.logThrowable(logTag, StringDecoder._se_v1("").intern(), exNoSuchAlgorithm);
       }
       catch (FileNotFoundException exFileNotFound) 
       {
           Logger.logThrowable(logTag, StringDecoder._se_v1("").intern(), exFileNotFound);
       } catch (IOException exIO)
       {
           Logger.logThrowable(logTag, StringDecoder._se_v1("").intern(), exIO);
       }
       catch (IllegalArgumentException argex)
       {
           Logger.logThrowable(logTag, StringDecoder._se_v1("").intern(), argex);
       }
       catch (IndexOutOfBoundsException index)
       {
           Logger.logThrowable(logTag, StringDecoder._se_v1("").intern(), index);
       }
       finally 
       {
           // The stream is closed in finally so it is released on every path, including after a
           // caught exception.
           if (in != null) {
               try {
                   in.close();
               } catch (IOException exClose) {
                   Logger.logMessage(logTag, closeFailedMessage);
               }
           }
       }
       
       return retval;
   }

	
	/**
     * 递归删除数据，一次性
     */
    public static boolean deleteRecursive(File fileOrDirectory) 
    {
		if ((fileOrDirectory != null) && (fileOrDirectory.exists())){
		    if (fileOrDirectory.isFile()) {
		        return fileOrDirectory.delete();
		    }
		    // Children are deleted first because a non-empty directory cannot be deleted itself;
		    // their results are not checked and only show up as a failed delete of the parent.
		    File[] childFileList = fileOrDirectory.listFiles();
		    if(null != childFileList){
			    for (File child : childFileList){
			        deleteRecursive(child);
			    }
		    }
		    return fileOrDirectory.delete();
		}
		   // A null or missing path counts as success.
		   return true;
    }
    
    /** 
     * 关闭流，关闭失败时记录日志
     * @param closeable 要关闭的对象，可以为null
     */
    public static void closeQuietly(final Closeable closeable) 
    {
		// null is ignored, so callers can pass a stream that was never opened.
		if(closeable != null)
		{
			try{
				closeable.close();
			}
			catch(IOException e)
			{
				Logger.logThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
			}
			
		}
	}
    
}
