// Stand-in for Fabric Loader's @Environment: a marker, as the stand-in loads every class.
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Environment {
    EnvType value();
}
