/*
 * Makes a test class run each of its tests in a separate JVM. In the parent JVM the runner lists
 * the @Test methods, launches one child per method, relays the child's output, and turns its exit
 * status into a pass or a failure. Inside the child the runner delegates to Robolectric, and main
 * runs the single method and exits with its result.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.Filterable;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test in a JVM of its own under Robolectric, as each start of the app on a phone is a
 * process of its own: the app's static state starts fresh, and a test passes when its process
 * ends with status 0, which is also how a test sees the app exit through System.exit(0).
 */
public final class OwnProcess extends Runner implements Filterable {
    private final Class<?> type;
    private final Runner inside;
    private final List<String> methods = new ArrayList<String>();

    public OwnProcess(Class<?> type) throws InitializationError {
        this.type = type;
        // The own.process property selects the mode: in the parent it is absent, so inside stays
        // null, and each child gets it from the -D flag added in runInOwnProcess.
        this.inside = System.getProperty("own.process") != null ? new RobolectricTestRunner(type) : null;
        // getMethods also returns inherited public methods, so inherited @Test methods are
        // collected too.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(Test.class)) {
                methods.add(method.getName());
            }
        }
    }

    @Override
    public Description getDescription() {
        if (inside != null) {
            return inside.getDescription();
        }
        Description suite = Description.createSuiteDescription(type);
        for (String method : methods) {
            suite.addChild(Description.createTestDescription(type, method));
        }
        return suite;
    }

    @Override
    public void filter(Filter filter) throws NoTestsRemainException {
        if (inside != null) {
            ((Filterable) inside).filter(filter);
            return;
        }
        List<String> kept = new ArrayList<String>();
        for (String method : methods) {
            if (filter.shouldRun(Description.createTestDescription(type, method))) {
                kept.add(method);
            }
        }
        // JUnit requires this exception when a filter removes every test.
        if (kept.isEmpty()) {
            throw new NoTestsRemainException();
        }
        // retainAll keeps the methods in their original order and only drops the rejected ones.
        methods.retainAll(kept);
    }

    @Override
    public void run(RunNotifier notifier) {
        if (inside != null) {
            inside.run(notifier);
            return;
        }
        for (String method : methods) {
            Description test = Description.createTestDescription(type, method);
            notifier.fireTestStarted(test);
            try {
                // A null result means the child exited with 0; any other text becomes the
                // assertion message.
                String failure = runInOwnProcess(method);
                if (failure != null) {
                    notifier.fireTestFailure(new Failure(test, new AssertionError(failure)));
                }
            } catch (Exception e) {
                // If the child cannot be started or read, the test still fails and is then
                // reported finished.
                notifier.fireTestFailure(new Failure(test, e));
            }
            notifier.fireTestFinished(test);
        }
    }

    private String runInOwnProcess(String method) throws Exception {
        List<String> command = new ArrayList<String>();
        // The child uses the same java binary, JVM arguments and class path as the parent, so
        // Robolectric is set up the same way, and it receives the class and method names as
        // arguments.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-Down.process=true");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(OwnProcess.class.getName());
        command.add(type.getName());
        command.add(method);
        // Merging stderr into stdout lets the kept tail include stack traces.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        LinkedList<String> tail = new LinkedList<String>();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        for (String line; (line = output.readLine()) != null; ) {
            System.out.println(line);
            tail.add(line);
            // Only the last 80 lines are kept; when the 81st arrives, the first is dropped.
            if (tail.size() > 80) {
                tail.removeFirst();
            }
        }
        // The read loop above blocks until the child closes its output, so the five-minute limit
        // only applies after that point.
        if (!process.waitFor(5, TimeUnit.MINUTES)) {
            process.destroyForcibly();
            return "timed out";
        }
        // On a non-zero exit the failure reads, for example, "exit status 1" followed by the kept
        // lines.
        return process.exitValue() == 0 ? null : "exit status " + process.exitValue() + "\n" + String.join("\n", tail);
    }

    /** In the test's own process: runs the one test and ends with its result. */
    public static void main(String[] args) throws Exception {
        // Request.method runs only the named test, through this class's own @RunWith, which in the
        // child delegates to Robolectric.
        Result result = new JUnitCore().run(Request.method(Class.forName(args[0]), args[1]));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Requiring exactly one run keeps a method that matched nothing from exiting with 0.
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }
}
