// Stands in for the GPU: a GL10 (also a GL11) on which every call does nothing and returns 0,
// false or null, except glGenTextures and glGenBuffers, which hand out increasing ids.
package com.dalnora.johnnydash.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GlStub {
    private GlStub() {
    }

    public static GL10 create() {
        final int[] nextId = {1};
        return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        if (name.equals("equals")) return proxy == args[0];
                        if (name.equals("hashCode")) return System.identityHashCode(proxy);
                        return "GlStub";
                    }
                    if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
                        int n = (Integer) args[0];
                        for (int i = 0; i < n; i++) {
                            if (args[1] instanceof int[]) {
                                ((int[]) args[1])[(Integer) args[2] + i] = nextId[0]++;
                            } else {
                                IntBuffer ids = (IntBuffer) args[1];
                                ids.put(ids.position() + i, nextId[0]++);
                            }
                        }
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    // glGetString returns an empty string here, while a real GL10 returns the
                    // vendor, renderer, version or extension string.
                    if (type == String.class) return "";
                    // A one-element array of a primitive type holds that type's default value.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
    }
}
