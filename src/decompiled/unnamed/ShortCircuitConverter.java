/*
 * Produces a conversion result in one of two ways. When shortCircuit is set it reads the target
 * straight from the backend; otherwise it opens the request as a stream that must be a
 * ConvertibleStream.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShortCircuitConverter implements ConversionStrategy {
	public boolean shortCircuit;

	static {
		new AtomicInteger();
	}

	@Override
	public final Object convert(ConversionRequest request) throws IOException {
		if (this.shortCircuit) {
			// Any pending transforms make the short path an error rather than letting them be
			// skipped.
			if (!request.transforms.isEmpty()) {
				throw new ConversionException("Short circuit would skip transforms.");
			}
			return request.backend.read(request.target);
		}
		// Try-with-resources closes the opened stream even when the type check throws.
		try (Closeable closeable = StreamOpeners.open(request)) {
			if (!(closeable instanceof ConvertibleStream)) {
				throw new IOException("Not convertible and fallback to pipe is disabled.");
			}
			return ((ConvertibleStream) closeable).result();
		}
	}
}
