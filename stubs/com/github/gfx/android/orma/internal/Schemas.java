// Stand-in for the Orma runtime (com.github.gfx.android.orma.internal, not served): the lookup
// table where each generated schema registers its shared instance by model class.
package com.github.gfx.android.orma.internal;

import com.github.gfx.android.orma.Schema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Schemas {

    public static final Map<Class<?>, Schema<?>> map = new ConcurrentHashMap<>();
}
