/*
 * Checks how Streams$1 runs two Runnables: both run in order, the second still runs when the first
 * throws, and the test sees which exception comes out. Each step records its name in ran and may
 * throw a given exception; JUnit makes a fresh instance for each test, so ran starts empty.
 */
package j$.util.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StreamsTest {
	private final List<String> ran = new ArrayList<>();

	private Runnable step(String name, RuntimeException failure) {
		return () -> {
			ran.add(name);
			if (failure != null) {
				throw failure;
			}
		};
	}

	@Test
	public void runsBothInOrder() {
		new Streams$1(step("first", null), step("second", null)).run();
		assertEquals(List.of("first", "second"), ran);
	}

	@Test
	public void secondRunsAfterFirstFailsAndItsFailureIsSuppressed() {
		RuntimeException first = new RuntimeException("first");
		RuntimeException second = new RuntimeException("second");
		try {
			new Streams$1(step("first", first), step("second", second)).run();
			// fail() throws AssertionError, which is not a RuntimeException, so it escapes the
			// catch below and fails the test if run() returns normally.
			fail();
		} catch (RuntimeException e) {
			assertSame(first, e);
			// The second failure is attached to the first as suppressed instead of replacing it.
			assertArrayEquals(new Throwable[]{second}, e.getSuppressed());
		}
		// The second step ran even though the first one threw.
		assertEquals(List.of("first", "second"), ran);
	}

	@Test
	public void failureOfSecondAloneIsThrown() {
		RuntimeException second = new RuntimeException("second");
		try {
			new Streams$1(step("first", null), step("second", second)).run();
			fail();
		} catch (RuntimeException e) {
			assertSame(second, e);
		}
	}
}
