package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs each test method inside the phone. unnamed.MainMIDlet is booted once per JVM with
 * MicroEmulator's Headless, and the test class is loaded again through the MIDlet's own class
 * loader, so its methods see the very classes the running game uses.
 */
public final class InPhone extends BlockJUnit4ClassRunner {

    /**
     * The running MIDlet's class loader, set once by boot and shared by every test class.
     */
    private static ClassLoader phone;

    private final Class<?> inPhone;

    public InPhone(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // The test class is loaded anew through the phone's loader; the JUnit copy only
            // supplies the method list.
            inPhone = boot().loadClass(testClass.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * The instance JUnit made is not used. The method is found by name on a fresh in-phone
     * instance, so test methods take no parameters.
     */
    protected Statement methodInvoker(final FrameworkMethod method, Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    inPhone.getMethod(method.getName()).invoke(inPhone.newInstance());
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause lets assertion failures reach JUnit unwrapped.
                    throw e.getCause();
                }
            }
        };
    }

    /**
     * Synchronized, so runners starting together boot only one emulator.
     */
    private static synchronized ClassLoader boot() throws Exception {
        if (phone == null) {
            Thread boot = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--logCallLocation", "false", "unnamed.MainMIDlet"});
                }
            });
            // A daemon thread, so the emulator does not keep the JVM alive after the tests.
            boot.setDaemon(true);
            boot.start();
            // Waits up to 60 seconds, polling every 50 ms, until the MIDlet shows its first
            // screen.
            long end = System.currentTimeMillis() + 60000;
            while (MIDletBridge.getMIDletAccess() == null || MIDletBridge.getMIDletAccess().getDisplayAccess() == null
                    || MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == null) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the MIDlet did not start");
                }
                Thread.sleep(50);
            }
            // The phone's classes see their own copy of org.microemu; the emulator's accessors reach
            // them through the system properties.
            System.getProperties().put("unnamed.display", MIDletBridge.getMIDletAccess().getDisplayAccess());
            System.getProperties().put("unnamed.midletAccess", MIDletBridge.getMIDletAccess());
            phone = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        }
        return phone;
    }
}
