package ctbu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.services.authentication.AuthenticationBLImpl;

import common.core.SessionManager;

/**
 * Runs stubs/server.py on a free port with the test data, points Constants.BASE_URL at it, and
 * stops it after the test. Also waits on the main looper while the app's AsyncTasks finish.
 */
public class StubServer extends ExternalResource {
	public final File loginLog;
	private Process process;

	public StubServer() {
		try {
			loginLog = File.createTempFile("loginlog", ".txt");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void before() throws Throwable {
		process = new ProcessBuilder("python3", "stubs/server.py", "src/test/resources/testdata.json", "0",
				loginLog.getPath()).redirectErrorStream(true).start();
		String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		common.core.Constants.BASE_URL = "http://127.0.0.1:" + port.trim();
	}

	/** Starts the server again after stop(), on a new port. */
	public void start() throws Throwable {
		before();
	}

	@Override
	protected void after() {
		stop();
	}

	public void stop() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs in through the app's AuthenticationBLImpl, keeping the user and session key as LoginVC does. */
	public static void login(String user) {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("userName", user);
		account.put("password", "pw");
		MyApplication.user = new AuthenticationBLImpl(null, RuntimeEnvironment.getApplication()).login(account);
		SessionManager.newInstance().saveSessionKey(MyApplication.user.getSk());
	}

	/** Runs the main looper until the condition holds (background requests run on real threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out");
	}
}
