/*
 * Extends Robolectric's runner with two hooks around each test. Before a test, content-provider
 * installation is switched on in the sandbox's test environment, so the manifest's providers run
 * when the app starts. After a test, three static singleton fields are set back to null before
 * Robolectric's own teardown, so the next test starts its app without them. Each hook must run in
 * that order around its super call.
 */
package free.vpn.prvt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as a device would start the app: the manifest's content providers are installed,
 * so androidx.startup initializes WorkManager. The singletons of WorkManager and androidx.startup
 * are reset after each test, as each test is a fresh start of the app.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by name on the environment's runtime class; a missing method throws and fails the
        // test before it starts.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Must come after the flag is set, since Robolectric's beforeTest is where the application
        // is set up.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // The sandbox loads its own copies of the WorkManager and androidx.startup classes, so the
        // fields are looked up through the test method's loader; the runner's own loader would
        // reach different class objects.
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            reset(loader, "androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
            reset(loader, "androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
            reset(loader, "androidx.startup.AppInitializer", "sInstance");
        } catch (ReflectiveOperationException e) {
            // A missing field makes every test fail here instead of letting state leak into the
            // next test.
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void reset(ClassLoader loader, String className, String fieldName) throws ReflectiveOperationException {
        // Passing false for initialize keeps the class's static initializer from running if the
        // class is not loaded yet; setting a static field takes null as the instance.
        Field field = Class.forName(className, false, loader).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
