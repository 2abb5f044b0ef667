/*
 * Describes the generic type List<X> for a class given at run time. With it, Gson can parse a JSON
 * array into a list of that element type when X is not known at compile time.
 */
package com.velrivik.lib.cloud.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * List&lt;X&gt; 的类型，供 Gson 解析列表
 */
public class ListOfSomething implements ParameterizedType {
    private final Class<?> wrapped;

    public ListOfSomething(Class<?> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{wrapped};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        // No owner type, since List is a top-level type.
        return null;
    }
}
