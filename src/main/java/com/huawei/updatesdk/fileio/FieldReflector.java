/*
 * Reflection helpers for model classes. getGenericElementClass finds the element type of a List
 * field or the value type of a Map field through getTypeArgument, returning null when it cannot be
 * resolved. getAllFields collects the declared fields of a class and all its superclasses,
 * inherited fields first, and drops those whose names contain a decoded marker string.
 */
package com.huawei.updatesdk.fileio;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 实现属性反射的类<br> 
 *  
 */ 
public abstract class FieldReflector 
{ 
    private static final String logTag = "";
   
    
    /** 
     * 获取Field对象的泛型类型的类 
     *  
     * @param field 属性 
     * @return 属性对象的泛型类型 
     */ 
    public static Class getGenericElementClass(Field field) 
    { 
        int nGenericIndex; 
         
        // Map is checked before List; a field whose declared type is neither gets null.
        if (Map.class.isAssignableFrom(field.getType())) 
        { 
            // 取map的value类型 
            nGenericIndex = 1; 
        } 
        else if (List.class.isAssignableFrom(field.getType())) 
        { 
            // 取list的泛型类型 
            nGenericIndex = 0; 
        } 
        else 
        { 
            return null; 
        } 
         
        return getTypeArgument(field, nGenericIndex); 
    } 
     
    /** 
     * 取指定的泛型类型<br> 
     * <ul><li>List取首个泛型类型，即index=0</li> 
     * <li>Map取第二个泛型类型，即index=1</li></ul> 
     *  
     * @param field 属性 
     * @param index 要取的泛型类型的下标 
     * @return 属性对象的泛型类型 
     */ 
    private static Class getTypeArgument(Field field, int index) 
    { 
        Type type = field.getGenericType(); 
        // A raw List or Map field has no ParameterizedType, so no element class can be found and
        // null is returned.
        if(!(type instanceof ParameterizedType))
            return null;
        
        // 判断type的类型,如果是泛型类型,则向下执行 
    	ParameterizedType pt = (ParameterizedType) type; 
    	Type[] typeArr = pt.getActualTypeArguments(); 
    	
    	// A null argument array or an index past its end gives null.
    	if( null == typeArr  ||  index >= typeArr.length) 
    	{ 
    		return null; 
    	} 
    	
    	// 类型参数本身是Class时直接返回，否则从其名称字符串中截取类名
    	if (typeArr[index] instanceof Class)
		{
    		return (Class)typeArr[index];
		}
    	
    	// A type argument that is not a plain Class is handled through its toString form, which is
    	// cut between two decoded markers and loaded with Class.forName. A missing start marker
    	// means starting at 0, and a missing end marker means the end of the string.
    	String cls = typeArr[index].toString(); 
        try
        {
           int nStart = cls.indexOf(apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
           
           if (nStart < 0)
           {
           	nStart = 0;
           }
       	   
           int nEnd = cls.indexOf(apkmanager.stringen.v1.StringDecoder._se_v1("").intern());
           if (nEnd < 0)
           {
        	   nEnd = cls.length();
           }
           
           return Class.forName(cls.substring(nStart, nEnd));
        }
        catch (ClassNotFoundException e)
        {
            // Only ClassNotFoundException is caught here; it is logged and null is returned.
            Logger.logMessage(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null; 
    } 
   
    /** 
     * 获取实体Entity类及其父类的所有属性 
     *  
     * @param clazz 字类 
     * @return 属性字段 
     */ 
    public static Field[] getAllFields(Class clazz) 
    {   
        Field[] superFields = null; //父类的属性 
        // 判断父类是否存在,存在则获取父类属性 
        if (clazz.getSuperclass() != null) 
        { 
            // The recursion climbs until getSuperclass returns null, as it does for Object, so the
            // chain ends there and superclass fields come first in the result.
            superFields = getAllFields(clazz.getSuperclass()); 
        } 
         
        // 取字类属性 
        Field[] fields = clazz.getDeclaredFields(); 
        if (superFields != null && superFields.length > 0) 
        { 
            Field[] result = new Field[fields.length + superFields.length]; 
            // 复制父类属性到结果属性列表中 
            System.arraycopy(superFields, 0, result, 0, superFields.length); 
            // 复制字类属性到结果属性列表中 
            System.arraycopy(fields, 0, result, superFields.length, fields.length); 
            fields = result; 
        } 
         
        //过滤掉名称中含有指定字符串的属性
        List<Field> lstExclusion = new ArrayList<Field>();
        int nCount = fields.length;
        for (int i = 0; i < nCount; i++)
        {
            // Fields whose names contain the decoded marker are skipped; despite its name,
            // lstExclusion holds the fields that are kept.
            if (fields[i].getName().indexOf(apkmanager.stringen.v1.StringDecoder._se_v1("").intern()) < 0)
            {
                lstExclusion.add(fields[i]);
            }
        }

        // A new array is built only when something was filtered out; otherwise the merged array is
        // returned as is.
        if (lstExclusion.size() != fields.length)
        {
            fields = new Field[lstExclusion.size()];
            lstExclusion.toArray(fields);
        }      
        
        return fields; 
    } 
}
