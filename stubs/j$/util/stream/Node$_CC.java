/*
 * Stand-in for the desugar runtime's Node$_CC (not served in this form): only the member that
 * Streams$1 calls. See README.md.
 */
package j$.util.stream;

public final class Node$_CC {
	private Node$_CC() {
	}

	/** Attaches the second failure to the first as suppressed. */
	public static void m(Throwable first, Throwable second) {
		first.addSuppressed(second);
	}
}
