/*
 * A Runnable that performs a numbered task on a period. Any task other than 0 does nothing, and
 * task 0 needs sourceCallback.source to be set.
 */
package media;

public final class PeriodTask implements Runnable
{
	private final MediaPeriod period;
	private final int task;

	public PeriodTask(MediaPeriod period, int task)
	{
		this.period = period;
		this.task = task;
	}

	// Task 0 refreshes the source timeline.
	@Override
	public void run()
	{
		if (task == 0)
		{
			period.sourceCallback.source.refreshTimeline();
		}
	}
}
