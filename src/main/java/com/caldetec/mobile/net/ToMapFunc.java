/*
 * RxJava map step used by ApiClient.execute that casts each reply to a Map without checking its
 * type.
 */
package com.caldetec.mobile.net;

import java.util.Map;

import rx.functions.Func1;

final class ToMapFunc implements Func1<Object, Map<Object, Object>> {

    @Override
    public Map<Object, Object> call(Object o) {
        return toMap(o);
    }

    public Map<Object, Object> toMap(Object data) {
            return (Map<Object, Object>) data;
    }
}
