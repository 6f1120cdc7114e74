/*
 * Runs two Runnables in order, running the second even when the first throws; if both throw, both
 * errors go to Node$_CC.m, whose own errors are dropped, and the first error is rethrown.
 */
package j$.util.stream;

final class Streams$1 implements Runnable {
    final Runnable first;
    final Runnable second;

    Streams$1(Runnable one, Runnable two) {
        this.first = one;
        this.second = two;
    }

    @Override
    public final void run() {
        try {
            this.first.run();
        } catch (Throwable e) {
            try {
                this.second.run();
            } catch (Throwable e1) {
                try {
                    Node$_CC.m(e, e1);
                } catch (Throwable th) {
                }
            }
            throw e;
        }
        this.second.run();
    }
}
