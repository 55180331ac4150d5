/*
 * The value is kept at run time for reflective lookup and may be placed only on fields.
 */
package com.seltaria.androidapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在字段上的控件id，BaseFragment 创建视图后按此id查找控件并赋给该字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}
