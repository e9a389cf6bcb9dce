/*
 * Declares the field-level upload marker, kept at runtime. It gives each column its name and sort
 * position, plus flags for database origin, date handling and whether it is uploaded.
 */
package com.gardedex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 上传字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UploadColumnAnnotation {
    String name();//字段名称

    int sortNum();//排序

    boolean fromDb() default true;//数据库中是否存在

    boolean isDate() default false;//是否是时间

    boolean isUpload() default true;//是否上传
}
