package app.main;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** The GL10 handed to AndroidGraphics' renderer calls by a test that plays the GL thread: a version string, the rest no-op. */
final class GL10Fake {
    private GL10Fake() {
    }

    static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10Fake.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
            if (m.getName().equals("glGetString")) {
                return "OpenGL ES 2.0 fake";
            }
            Class<?> r = m.getReturnType();
            return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
        });
    }
}
