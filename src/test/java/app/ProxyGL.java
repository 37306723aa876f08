/*
 * Builds a GL30 proxy whose one handler switches on the method name. A few calls get fixed answers
 * so that shader, buffer and framebuffer setup succeeds. Every other call falls through to a
 * default chosen from its return type.
 */
package app;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** A no-op GL20/GL30 good enough for ShaderProgram/SpriteBatch/FrameBuffer to construct: ids are non-zero,
 *  compile/link status and framebuffer status report success; everything else returns 0/false/null/"" . */
public final class ProxyGL {
    private ProxyGL() {}

    public static GL30 create() {
        // Each proxy gets its own counter starting at 1, so no handle it gives out is 0, the value
        // GL uses for none.
        AtomicInteger ids = new AtomicInteger(1);
        return (GL30) Proxy.newProxyInstance(ProxyGL.class.getClassLoader(), new Class<?>[] {GL30.class},
            (proxy, m, a) -> {
                String n = m.getName();
                switch (n) {
                    case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
                    case "glGenFramebuffer": case "glGenRenderbuffer":
                        return ids.getAndIncrement();
                    case "glGetShaderiv": case "glGetProgramiv": {
                        // a[1] is the queried parameter and a[2] the caller's out-buffer. The
                        // value is written at the buffer's current position without moving it.
                        int pname = (Integer) a[1];
                        IntBuffer b = (IntBuffer) a[2];
                        b.put(b.position(), (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ? 1 : 0);
                        return null;
                    }
                    case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
                    case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
                    case "glGetString": return "ProxyGL";
                    case "toString": return "ProxyGL";
                    // Object methods also reach the handler, so they are answered by identity to
                    // keep the proxy usable in maps and log text.
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == a[0];
                }
                // A primitive return type must get a boxed zero, because returning null for it
                // throws NullPointerException when unboxed. Void and object returns get null.
                Class<?> r = m.getReturnType();
                if (r == int.class) return 0;
                if (r == boolean.class) return false;
                if (r == float.class) return 0f;
                if (r == long.class) return 0L;
                return null;
            });
    }
}
