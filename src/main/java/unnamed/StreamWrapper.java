/*
 * Closeable and Flushable wrapper that passes close and flush straight to its package-assigned
 * delegate, which must be set first.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class StreamWrapper implements Closeable, Flushable
{
	WrappedStream delegate;
	StreamBuffer buffer;

	@Override
	public final void close() throws IOException
	{
		delegate.close();
	}

	@Override
	public final void flush() throws IOException
	{
		delegate.flush();
	}

}
