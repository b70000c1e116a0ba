// Replacement for badabing.lib: keeps the trace of an uncaught crash and offers it by e-mail at
// the next register.
package badabing.lib.handler;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final File trace;
	private final Thread.UncaughtExceptionHandler previous;

	private ExceptionHandler(File trace, Thread.UncaughtExceptionHandler previous) {
		this.trace = trace;
		this.previous = previous;
	}

	public static void register(Context context, String subject, String email) {
		File trace = new File(context.getFilesDir(), "stack.trace");
		if (trace.exists()) {
			try {
				Scanner scanner = new Scanner(trace, "UTF-8");
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("message/rfc822");
				send.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
				send.putExtra(Intent.EXTRA_SUBJECT, subject);
				send.putExtra(Intent.EXTRA_TEXT, scanner.useDelimiter("\\A").next());
				scanner.close();
				context.startActivity(Intent.createChooser(send, subject));
			} catch (IOException e) {
			}
			trace.delete();
		}
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Each start registers again: hand on to the one before ours.
		if (previous instanceof ExceptionHandler) {
			previous = ((ExceptionHandler) previous).previous;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(trace, previous));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try {
			PrintWriter writer = new PrintWriter(trace, "UTF-8");
			e.printStackTrace(writer);
			writer.close();
		} catch (IOException ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
