/*
 * Drives ChannelHandler through its media roles under Robolectric. These are turning a session
 * description into track loaders and a timeline, pausing a session client, choosing a track output
 * by type, posting timeline refreshes to a period's handler, and holding a wake lock. describe
 * builds the objects those calls read: a period and listener that point at each other, and a
 * MediaSource that counts refreshes. Failures are read from SessionListener.failure.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Arrays;
import java.util.Map;

import media.MediaPeriod;
import media.SessionClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import source.SampleBuffer;

@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
	/**
	 * The same unset-time marker that SessionTiming and Utils use.
	 */
	private static final long UNSET = -9223372036854775807L;

	// A session whose description has the given range and media encodings.
	private static SessionClient describe(String range, String... encodings)
	{
		SessionClient client = new SessionClient();
		client.listener = new media.SessionListener();
		MediaPeriod period = new MediaPeriod();
		// The listener and period refer to each other, and the period needs a source because a
		// successful description refreshes the timeline.
		period.listener = client.listener;
		period.sourceCallback.source = new media.MediaSource();
		client.listener.period = period;
		// One media description per encoding, kept in the given order, which later decides the
		// track ids.
		Object[] media = Arrays.stream(encodings)
			.map(encoding -> new media.MediaDescription(new media.MediaDescription.RtpMap(encoding))).toArray();
		// A null range leaves the attributes empty, which the tests use for the live case.
		media.SessionDescription description = new media.SessionDescription(
			range == null ? Map.of() : Map.of("range", range), collect.Lists.fromArray(media.length, media));
		// The description travels as the secondary of a kind 2 ChannelHandler, with a null
		// primary.
		new ChannelHandler(client).handleDescription(new ChannelHandler(null, description, 2, false));
		return client;
	}

	@Test
	public void describeBuildsAndStartsThePlayableTracks()
	{
		// X-UNKNOWN is not playable, so only two of the three encodings become loaders.
		SessionClient client = describe("npt=0-10.5", "h264", "PCMU", "X-UNKNOWN");
		MediaPeriod period = (MediaPeriod) client.listener.period;
		assertEquals(2, period.loaders.size());
		for (int trackId = 0; trackId < 2; trackId++)
		{
			media.TrackLoader loader = period.loaders.get(trackId);
			// Each loader's id equals its position, and its loader is working on that same
			// loadable.
			assertEquals(trackId, loader.info.loadable.trackId);
			assertSame(loader.info.loadable, loader.loader.loading);
		}
		// Track ids count playable tracks only, so PCMU is track 1.
		assertEquals("PCMU", period.loaders.get(1).info.loadable.track.description.rtpMap.encoding);
		media.MediaSource source = period.sourceCallback.source;
		// npt=0-10.5 parses to 10500 ms, and multiplying by 1000 gives 10500000 us.
		assertEquals(10500000, source.durationUs);
		assertTrue(source.seekable);
		assertFalse(source.live || source.placeholder);
		// One description refreshes the timeline exactly once.
		assertEquals(1, source.timelineRefreshes);
		assertTrue(client.tracksReady);

		// Without a range, the source is live, not seekable and of unset duration.
		source = ((MediaPeriod) describe(null, "vp8").listener.period).sourceCallback.source;
		assertTrue(source.live && !source.seekable && source.durationUs == UNSET);
		// A start of now with no stop also counts as live.
		assertTrue(((MediaPeriod) describe("npt=now-", "vp8").listener.period).sourceCallback.source.live);

		// npt=later fails the range pattern, so the ParsingException becomes the cause of the
		// stored failure and no loader is created.
		client = describe("npt=later", "h264");
		assertEquals("SDP format error.", client.listener.failure.getMessage());
		assertTrue(client.listener.failure.getCause() instanceof errors.ParsingException);
		assertTrue(((MediaPeriod) client.listener.period).loaders.isEmpty());
		// A description with only unplayable tracks fails with a different message and never marks
		// the tracks ready.
		client = describe("npt=0-1", "X-UNKNOWN");
		assertEquals("No playable track.", client.listener.failure.getMessage());
		assertFalse(client.tracksReady);
	}

	@Test
	public void pauseReplaysAPendingSeekInMilliseconds()
	{
		// A client in state 2 with authorization requested and a pending seek at 5000000 us.
		SessionClient client = new SessionClient();
		client.state = 2;
		client.authorizationRequested = true;
		client.pendingSeekPositionUs = 5000000;
		// Pausing moves the client to state 1, clears the request flag and replays the seek as
		// 5000 ms.
		new ChannelHandler(client).onPaused();
		assertEquals(1, client.state);
		assertFalse(client.authorizationRequested);
		assertEquals(5000, client.playbackPositionMs);
		// A second pause, from state 1, is refused with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new ChannelHandler(client).onPaused());
	}

	@Test
	public void trackOutputsGiveTheMatchingBuffer()
	{
		SampleBuffer[] buffers = {new SampleBuffer(), new SampleBuffer(), new SampleBuffer()};
		// Track types 1, 2, 2 pair with the buffers by index; the lookup for type 2 gives the
		// first match, index 1.
		ChannelHandler output = new ChannelHandler(new int[] {1, 2, 2}, buffers, 2, false);
		assertSame(buffers[1], output.trackForType(2));
		// When no type matches, the result is a DiscardingTrackSink and a warning is logged under
		// BaseMediaChunkOutput.
		assertTrue(output.trackForType(9) instanceof extractor.DiscardingTrackSink);
		assertEquals("Unmatched track of type: 9", ShadowLog.getLogsForTag("BaseMediaChunkOutput").get(0).msg);
		// Built around one buffer, getTrack returns that buffer for id 0 and type 1.
		assertSame(buffers[0], new ChannelHandler(buffers[0], null, 2, false).getTrack(0, 1));
	}

	@Test
	public void endOfTracksRefreshesTheTimelineOnThePeriodHandler()
	{
		MediaPeriod period = new MediaPeriod();
		period.sourceCallback.source = new media.MediaSource();
		period.handler = new Handler(Looper.getMainLooper());
		// postUpdate only posts to the period's handler, so the count stays 0 until the main
		// looper runs.
		new ChannelHandler(null, period, 2, false).postUpdate();
		assertEquals(0, period.sourceCallback.source.timelineRefreshes);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, period.sourceCallback.source.timelineRefreshes);
	}

	@Test
	public void wakeLockIsHeldOnlyWhileBothFlagsAreSet()
	{
		// Without the WAKE_LOCK permission, no lock is kept in secondary and one message is
		// logged.
		ChannelHandler manager = new ChannelHandler(RuntimeEnvironment.getApplication());
		ChannelHandler.updateWakeLock(manager, true, true);
		assertNull(manager.secondary);
		assertEquals(1, ShadowLog.getLogsForTag("WakeLockManager").size());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WAKE_LOCK");
		// With the permission granted, the second flag alone is not enough.
		ChannelHandler.updateWakeLock(manager, false, true);
		assertNull(manager.secondary);
		// Setting both flags acquires the lock, and clearing the second flag releases it.
		ChannelHandler.updateWakeLock(manager, true, true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		ChannelHandler.updateWakeLock(manager, true, false);
		assertFalse(lock.isHeld());
		// Setting both again and then clearing only the first must also leave the lock released.
		ChannelHandler.updateWakeLock(manager, true, true);
		ChannelHandler.updateWakeLock(manager, false, true);
		assertFalse(lock.isHeld());
	}
}
