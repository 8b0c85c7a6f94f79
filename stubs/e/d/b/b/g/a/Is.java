// Stand-in for an internal task of the ads SDK that TextHelper names: holds its value and executor.
package e.d.b.b.g.a;

import java.util.concurrent.Executor;

public class Is {
    public final Object value;
    public final Executor executor;

    public Is(Object value, Executor executor) {
        this.value = value;
        this.executor = executor;
    }
}
