/*
 * Implements several unrelated roles in one class. The integer kind set at construction picks the
 * role, and the untyped slots primary and secondary hold that role's state. No method checks kind,
 * so each one relies on its constructor having filled the slots with the types it casts to. The
 * channel constructors register a named channel whose handler is a relay pointing back here;
 * onMessage decodes incoming bytes with the channel's codec and hands them on together with a
 * reply wrapper. Other roles cover platform-view dispatch, AES-CMAC, AES-SIV parameters, enum and
 * constructor registries, a wake lock and a streaming-session callback, while static helpers parse
 * platform-channel JSON.
 */
package app.platform;

import media.SessionDescription;
import media.SessionTiming;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import source.SampleBuffer;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import keyset.KeysetData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import collect.ArrayBackedList;

/**
 * Multi-purpose handler; {@link #kind} selects which role an instance plays and how
 * {@link #primary} and {@link #secondary} are interpreted.
 */
public final class ChannelHandler implements PseudoRandomFunction, extractor.OutputSink, messaging.CallHandler,
		messaging.BinaryHandler, messaging.ReplyCallback, store.StoreCallback,
		io.flutter.plugin.platform.j_2, system.ViewsHandler, listeners.ResultListener
{
	public static plugin.PluginState sharedState;

	/**
	 * Set once per constructor, for example 8 to 10 and 13 for channel handlers, 22 for a lock
	 * with an ordered map, 27 for AES-CMAC and 28 for the wake-lock holder.
	 */
	public final int kind;

	/**
	 * Role state whose type depends on kind: a Channel, SecretKeySpec, Context, key-size Integer,
	 * HashMap, reply sink and so on.
	 */
	public Object primary;
	/**
	 * Second role slot: for example the JCA Provider for AES-CMAC, the lazily created wake lock,
	 * the keyset name or the session client.
	 */
	public Object secondary;

	/*-----------------------------------------------------------------------------------
	 * Constructors
	 */

	// Registers a channel whose name and codec depend on the kind.
	public ChannelHandler(dart.Messenger messenger, int kind)
	{
		this.kind = kind;
		// Kinds 8 and 13 and the default case use the JSON call codec, while 9 and 10 use the
		// standard codec. Each case stores the channel in primary before installing the relay as
		// the channel's handler. Any kind not listed registers flutter/localization.
		switch (kind)
		{
			case 8:
			{
				media.Relay handler = new media.Relay(16, this);
				channels.Channel channel = new channels.Channel(messenger, "flutter/platform",
					messaging.JsonCallCodec.INSTANCE, null, 6);
				this.primary = channel;
				channel.setHandler(handler);
				return;
			}
			case 9:
			{
				media.Relay handler = new media.Relay(18, this);
				channels.Channel channel = new channels.Channel(messenger, "flutter/platform_views_2",
					messaging.StandardCallCodec.INSTANCE, null, 6);
				this.primary = channel;
				channel.setHandler(handler);
				return;
			}
			case 10:
			{
				media.Relay handler = new media.Relay(17, this);
				channels.Channel channel = new channels.Channel(messenger, "flutter/platform_views",
					messaging.StandardCallCodec.INSTANCE, null, 6);
				this.primary = channel;
				channel.setHandler(handler);
				return;
			}
			case 13:
			{
				media.Relay handler = new media.Relay(27, this);
				channels.Channel channel = new channels.Channel(messenger, "flutter/textinput",
					messaging.JsonCallCodec.INSTANCE, null, 6);
				this.primary = channel;
				channel.setHandler(handler);
				return;
			}
			default:
			{
				media.Relay handler = new media.Relay(13, this);
				channels.Channel channel = new channels.Channel(messenger, "flutter/localization",
					messaging.JsonCallCodec.INSTANCE, null, 6);
				this.primary = channel;
				channel.setHandler(handler);
				return;
			}
		}
	}

	public ChannelHandler(int kind)
	{
		this.kind = kind;
		// Kind 22 pairs a ReentrantLock with an insertion-ordered map. Every other kind gets two
		// empty HashMaps, the shape that convertFromEnum, convertToEnum and registerConstructor
		// cast their slots to.
		switch (kind)
		{
			case 22: // lock guarding an insertion-ordered map
				primary = new ReentrantLock();
				secondary = new LinkedHashMap<>();
				return;

			default:
				primary = new HashMap<>();
				secondary = new HashMap<>();
				return;
		}
	}

	/**
	 * Leaves both slots null. Calling build() on such an instance reports that the key size is not
	 * set until setKeySizeBytes stores one; the boolean only selects this overload.
	 */
	public ChannelHandler(int kind, boolean ignored)
	{
		this.kind = kind;
	}

	// Copies both maps of the snapshot.
	public ChannelHandler(RegistrySnapshot snapshot)
	{
		kind = 16;
		// The copies are fresh HashMaps, so later put calls on this handler do not change the
		// snapshot's maps. The entries themselves are shared, not copied.
		primary = new HashMap<>(snapshot.constructors);
		secondary = new HashMap<>(snapshot.wrappers);
	}

	public ChannelHandler(Object primary, Object secondary, int kind, boolean ignored)
	{
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * The argument order is the reverse of the four-argument form. onMessage uses this constructor
	 * to pair a reply sink (primary) with the receiving handler (secondary).
	 */
	public ChannelHandler(int kind, Object secondary, Object primary)
	{
		this.kind = kind;
		this.secondary = secondary;
		this.primary = primary;
	}

	// AES-CMAC pseudo random function
	public ChannelHandler(byte[] key, Provider provider)
	{
		kind = 27;
		// When the check fails, the error is raised, and the throw null after it guarantees that
		// construction stops even if raise returns.
		if (!androidx.datastore.preferences.protobuf.c_2.e(1))
		{
			security.SecurityErrors.raise("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
			throw null;
		}
		// Only the key spec and provider are kept; compute() builds a new Mac from them on each
		// call.
		this.primary = new SecretKeySpec(key, "AES");
		this.secondary = provider;
	}

	public ChannelHandler(media.Relay secondary)
	{
		kind = 6;
		this.secondary = secondary;
		// The map starts empty and is filled by registerConstructor, keyed by key type and
		// primitive type.
		primary = new HashMap<ConstructorKey, ConstructorEntry>();
	}

	public ChannelHandler(media.SessionClient session)
	{
		kind = 1;
		// The session client is what handleDescription and onPaused read back from secondary.
		this.secondary = session;
		primary = common.Utils.createHandler(null);
	}

	public ChannelHandler(dart.Messenger messenger, PackageManager packageManager)
	{
		kind = 11;

		media.Relay handler = new media.Relay(19, this);

		// Unlike the other channel constructors, the channel is not kept on the instance; only the
		// package manager is stored.
		this.primary = packageManager;
		channels.Channel channel = new channels.Channel(messenger, "flutter/processtext",
			messaging.StandardCallCodec.INSTANCE, null, 6);
		channel.setHandler(handler);
	}

	// Writes keysets into the default or a named shared preferences file.
	public ChannelHandler(Context context, String keysetName, String preferenceName)
	{
		kind = 5;
		// A null name is rejected before any preferences are opened, and throw null ends
		// construction even if argumentError returns.
		if (keysetName == null)
		{
			errors.Errors.argumentError("keysetName cannot be null");
			throw null;
		}
		this.secondary = keysetName;
		context = context.getApplicationContext();
		// A null preferenceName selects the default shared preferences, any other value names a
		// private file. primary holds an editor, whose changes only take effect once committed or
		// applied.
		if (preferenceName == null)
		{
			primary = PreferenceManager.getDefaultSharedPreferences(context).edit();
		}
		else
		{
			primary = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
		}
	}

	public ChannelHandler(plugin.PluginHost host, media.Relay relay)
	{
		kind = 23;
		this.primary = host;
		this.secondary = relay;

		// The relay's target points back at this handler, so it must be built only after primary
		// and secondary are set.
		relay.target = new events.EventRelay(6, this);
	}

	public ChannelHandler(store.StoreBackend backend)
	{
		kind = 24;
		this.primary = backend;
		// secondary is a kind-22 handler, that is, a ReentrantLock paired with a LinkedHashMap.
		this.secondary = new ChannelHandler(22);
	}

	public ChannelHandler(View view, InputMethodManager inputMethodManager, media.Relay handler)
	{
		kind = 25;

		// prepareView runs only on API 33 (Tiramisu) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			compat.ApiCompat.prepareView(view);
		}
		this.secondary = view;
		this.primary = inputMethodManager;

		handler.target = this;
	}

	public ChannelHandler(Context context)
	{
		// updateWakeLock casts this Context to check the permission and to reach the PowerManager;
		// secondary stays null until a lock is created.
		kind = 28;
		this.primary = context;
	}

	/*-----------------------------------------------------------------------------------
	 * Static helpers
	 */

	public static ChannelHandler fromKeyset(KeysetData data)
	{
		// Kind 0 keeps the keyset data in secondary and the entries built from its keys in
		// primary.
		return new ChannelHandler(0, data, KeyEntries.fromKeys(data.getKeys()));
	}

	public static HashMap createEditingState(String text, int selectionBase, int selectionExtent,
		int composingBase, int composingExtent)
	{
		HashMap state = new HashMap<>();
		state.put("text", text);
		androidx.datastore.preferences.protobuf.c_2.u(selectionBase, state, "selectionBase", selectionExtent,
			"selectionExtent");
		androidx.datastore.preferences.protobuf.c_2.u(composingBase, state, "composingBase", composingExtent,
			"composingExtent");
		return state;
	}

	/**
	 * Maps the requested device orientations to a screen orientation value; -1 when none are
	 * requested.
	 */
	public static int parseDeviceOrientations(ChannelHandler call, JSONArray encodedOrientations)
	{
		try
		{
			// Bitmask of the requested orientations. The switch below reads 1 as portrait, 2 as
			// landscape, 4 as reverse portrait and 8 as reverse landscape, and each bit is chosen
			// by the ordinal of the matched name.
			int requestedFlags = 0;
			// Takes the mask as it stands after the first match, which is just the first requested
			// orientation's bit. Mixed sets that have no single screen orientation use it to
			// choose one.
			int firstRequestedFlags = 0;
			for (int index = 0; index < encodedOrientations.length(); index++)
			{
				String encodedOrientation = encodedOrientations.getString(index);
				boolean found = false;
				for (int orientation : enums.IntEnums.values(4))
				{
					String name;
					switch (orientation)
					{
						case 1:
							name = "DeviceOrientation.portraitUp";
							break;
						case 2:
							name = "DeviceOrientation.portraitDown";
							break;
						case 3:
							name = "DeviceOrientation.landscapeLeft";
							break;
						case 4:
							name = "DeviceOrientation.landscapeRight";
							break;
						default:
							throw null;
					}
					if (name.equals(encodedOrientation))
					{
						switch (enums.IntEnums.ordinal(orientation))
						{
							case 0:
								requestedFlags |= 1;
								break;
							case 1:
								requestedFlags |= 4;
								break;
							case 2:
								requestedFlags |= 2;
								break;
							case 3:
								requestedFlags |= 8;
								break;
							default:
								break;
						}
						if (firstRequestedFlags == 0)
						{
							firstRequestedFlags = requestedFlags;
						}
						found = true;
						break;
					}
				}
				// An unknown name throws NoSuchFieldException, which sneakyThrow passes on
				// unchanged even though the method declares no checked exceptions.
				if (!found)
				{
					throw new NoSuchFieldException(androidx.datastore.preferences.protobuf.c_2.o(
						"No such DeviceOrientation: ", encodedOrientation));
				}
			}
			// An empty array leaves the mask at 0 and yields the unspecified value, -1.
			if (requestedFlags == 0)
			{
				return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			}
			// Examples: portraitUp plus portraitDown is 1|4 = 5, which gives user portrait; both
			// landscapes give 10; all four give 15, which gives full user.
			switch (requestedFlags)
			{
				case 2:
					return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				case 3:
				case 6:
				case 7:
				case 9:
				case 12:
				case 13:
				case 14:
					// For example, [landscapeLeft, portraitUp] gives mask 3 with first bit 2, so
					// the result is landscape. [portraitUp, landscapeLeft] has first bit 1,
					// matches none of these tests, and falls through to portrait.
					if (firstRequestedFlags == 2)
					{
						return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
					if (firstRequestedFlags == 4)
					{
						return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					}
					if (firstRequestedFlags == 8)
					{
						return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					}
					break;
				case 4:
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				case 5:
					return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
				case 8:
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				case 10:
					return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
				case 11:
					return ActivityInfo.SCREEN_ORIENTATION_USER;
				case 15:
					return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
				default:
					break;
			}
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// Acquires the wake lock only while both flags are set, creating it on first use.
	public static void updateWakeLock(ChannelHandler manager, boolean enabled, boolean stayAwake)
	{
		// Locking on the manager keeps lazy creation and acquire/release from interleaving between
		// threads.
		synchronized (manager)
		{
			// The lock is only created when enabling. A missing permission or a null PowerManager
			// leaves secondary null, so the next enabling call tries again.
			if (enabled && manager.secondary == null)
			{
				if (((Context) manager.primary).checkSelfPermission("android.permission.WAKE_LOCK")
					!= PackageManager.PERMISSION_GRANTED)
				{
					common.Logger.warn("WakeLockManager",
						"WAKE_LOCK permission not granted, can't acquire wake lock for playback");
					return;
				}
				PowerManager powerManager = (PowerManager) ((Context) manager.primary).getSystemService(Context.POWER_SERVICE);
				if (powerManager == null)
				{
					common.Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
					return;
				}
				PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
				manager.secondary = lock;
				// With reference counting off, a single release undoes any number of earlier
				// acquires.
				lock.setReferenceCounted(false);
			}
			PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) manager.secondary;
			if (wakeLock == null)
			{
				return;
			}
			// The lock is held only when both flags are true; any other combination releases it.
			if (enabled && stayAwake)
			{
				wakeLock.acquire();
			}
			else
			{
				wakeLock.release();
			}
		}
	}

	/**
	 * Parse overlays.
	 */
	public static ArrayList parseSystemUiOverlays(ChannelHandler call, JSONArray packedOverlays) throws NoSuchFieldException, JSONException
	{
		// Names are matched against encodedName in the order the enum lists its values. Ordinal 0
		// adds TOP_OVERLAYS and ordinal 1 adds BOTTOM_OVERLAYS; any other match is accepted but
		// adds nothing. Repeated names are added again.
		ArrayList<system.SystemOverlay> overlays = new ArrayList<>();
		for (int index = 0; index < packedOverlays.length(); index++)
		{
			String encodedOverlay = packedOverlays.getString(index);
			boolean found = false;

			for (system.SystemOverlay value : system.SystemOverlay.values())
			{
				if (value.encodedName.equals(encodedOverlay))
				{
					found = true;
					int ordinal = value.ordinal();
					if (ordinal == 0)
					{
						overlays.add(system.SystemOverlay.TOP_OVERLAYS);
					}
					else if (ordinal == 1)
					{
						overlays.add(system.SystemOverlay.BOTTOM_OVERLAYS);
					}
					break;
				}
			}
			if (!found)
				throw new NoSuchFieldException(androidx.datastore.preferences.protobuf.c_2.o(
					"No such SystemUiOverlay: ", encodedOverlay));
		}
		return overlays;
	}

	/**
	 * Returns the mode number (1 to 4) of the encoded system ui mode.
	 */
	public static int parseSystemUiMode(ChannelHandler call, String packedMode)
	{
		try
		{
			// Names are checked in the order leanBack, immersive, immersiveSticky, edgeToEdge.
			// Ordinals 0 to 2 map to 1 to 3 and every other ordinal maps to 4; no match throws
			// NoSuchFieldException through sneakyThrow.
			for (int mode : enums.IntEnums.values(4))
			{
				String name;
				switch (mode)
				{
					case 1:
						name = "SystemUiMode.leanBack";
						break;
					case 2:
						name = "SystemUiMode.immersive";
						break;
					case 3:
						name = "SystemUiMode.immersiveSticky";
						break;
					case 4:
						name = "SystemUiMode.edgeToEdge";
						break;
					default:
						throw null;
				}
				if (name.equals(packedMode))
				{
					switch (enums.IntEnums.ordinal(mode))
					{
						case 0:
							return 1;
						case 1:
							return 2;
						case 2:
							return 3;
						default:
							return 4;
					}
				}
			}
			throw new NoSuchFieldException(androidx.datastore.preferences.protobuf.c_2.o("No such SystemUiMode: ",
				packedMode));
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Parses a {@link system.ChromeStyle} from the packed json chromeStyle.
	 */
	public static system.ChromeStyle parseSystemChromeStyle(
		ChannelHandler call, JSONObject packedSystemChromeStyle) throws JSONException
	{

		// isNull is true both for a missing key and for JSON null, so either case gives null here,
		// or 0 for the two brightness fields.
		Integer statusBarColor =
			packedSystemChromeStyle.isNull("statusBarColor")
				? null
				: packedSystemChromeStyle.getInt("statusBarColor");

		int statusBarIconBrightness = packedSystemChromeStyle.isNull("statusBarIconBrightness")
			? 0
			: androidx.datastore.preferences.protobuf.c_2.b(packedSystemChromeStyle.getString("statusBarIconBrightness"));

		Boolean systemStatusBarContrastEnforced = packedSystemChromeStyle.isNull(
			"systemStatusBarContrastEnforced")
			? null
			: packedSystemChromeStyle.getBoolean("systemStatusBarContrastEnforced");

		Integer systemNavigationBarColor =
			packedSystemChromeStyle.isNull("systemNavigationBarColor")
				? null
				: packedSystemChromeStyle.getInt("systemNavigationBarColor");

		int systemNavigationBarIconBrightness =
			packedSystemChromeStyle.isNull("systemNavigationBarIconBrightness")
				? 0
				: androidx.datastore.preferences.protobuf.c_2.b(
					packedSystemChromeStyle.getString("systemNavigationBarIconBrightness"));

		Integer systemNavigationBarDividerColor =
			packedSystemChromeStyle.isNull("systemNavigationBarDividerColor")
				? null
				: packedSystemChromeStyle.getInt("systemNavigationBarDividerColor");

		Boolean systemNavigationBarContrastEnforced =
			packedSystemChromeStyle.isNull("systemNavigationBarContrastEnforced")
				? null
				: packedSystemChromeStyle.getBoolean("systemNavigationBarContrastEnforced");

		return new system.ChromeStyle(
			statusBarColor,
			statusBarIconBrightness,
			systemStatusBarContrastEnforced,
			systemNavigationBarColor,
			systemNavigationBarIconBrightness,
			systemNavigationBarDividerColor,
			systemNavigationBarContrastEnforced);
	}

	/*-----------------------------------------------------------------------------------
	 * AES-SIV parameters
	 */

	public crypto.SivParameters build()
	{
		// Both parts are required. A null size or variant is reported through
		// SecurityErrors.raise, and null is returned only if raise comes back normally.
		Integer keySize = (Integer) primary;
		if (keySize != null)
		{
			if (secondary != null)
			{
				return new crypto.SivParameters(keySize, (crypto.SivVariant) secondary);
			}
			security.SecurityErrors.raise("Variant is not set");
		}
		else
		{
			security.SecurityErrors.raise("Key size is not set");
		}
		return null;
	}

	public void setKeySizeBytes(int keySizeBytes) throws InvalidAlgorithmParameterException
	{
		// Any size other than 32, 48 or 64 throws before primary changes, so a size set earlier
		// stays in place.
		if (keySizeBytes != 32 && keySizeBytes != 48 && keySizeBytes != 64)
		{
			throw new InvalidAlgorithmParameterException(String.format(
				"Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
				keySizeBytes));
		}
		primary = keySizeBytes;
	}

	/*-----------------------------------------------------------------------------------
	 * Enum conversion
	 */

	/**
	 * @param protoFromValue the enum value to be converted
	 * @return the converted value
	 */
	public Object convertFromEnum(Enum protoFromValue) throws GeneralSecurityException
	{
		// A key that is absent and a key mapped to null are treated the same way and both reach
		// the error.
		Object value = ((Map) primary).get(protoFromValue);

		if (value != null)
		{
			return value;
		}

		security.SecurityErrors.raiseFor(protoFromValue, "Unable to convert proto enum: ");

		return null;
	}

	/**
	 * @param value the object to be converted
	 * @return the converted enum
	 */
	public Enum convertToEnum(Object value) throws GeneralSecurityException
	{
		// Reverse lookup in the secondary map. As in convertFromEnum, a null result means the
		// value cannot be converted.
		Enum enumValue = (Enum) ((Map) secondary).get(value);
		if (enumValue != null)
		{
			return enumValue;
		}

		security.SecurityErrors.raiseFor(value, "Unable to convert object enum: ");

		return null;
	}

	/*-----------------------------------------------------------------------------------
	 * Constructor registry
	 */

	public void registerConstructor(ConstructorEntry constructor) throws GeneralSecurityException
	{
		// Entries are keyed by the key type and primitive type pair. Registering an entry that is
		// equal in both directions is a no-op; a different entry for a key already present is
		// reported and the existing one is kept.
		HashMap constructors = (HashMap) primary;
		if (constructor == null)
		{
			throw new NullPointerException("primitive constructor must be non-null");
		}
		ConstructorKey key = new ConstructorKey(constructor.keyType, constructor.primitiveType);
		if (constructors.containsKey(key))
		{
			ConstructorEntry existing = (ConstructorEntry) constructors.get(key);
			if (existing.equals(constructor) && constructor.equals(existing))
			{
				return;
			}
			security.SecurityErrors.raiseFor(key,
				"Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ");
			return;
		}
		constructors.put(key, constructor);
	}

	/*-----------------------------------------------------------------------------------
	 * AES-CMAC
	 */

	@Override
	public byte[] compute(byte[] input, int outputLength)
	{
		try
		{
			// AES-CMAC produces a 16-byte tag, so longer outputs are refused. A smaller length
			// truncates the tag, for example 10 keeps the first 10 bytes, and a negative length
			// makes Arrays.copyOf throw.
			if (outputLength > 16)
			{
				throw new InvalidAlgorithmParameterException("outputLength must not be larger than 16");
			}
			// A new Mac per call means no MAC state is shared between calls or threads.
			Mac mac = Mac.getInstance("AESCMAC", (Provider) secondary);
			mac.init((SecretKeySpec) primary);
			byte[] result = mac.doFinal(input);
			if (outputLength == result.length)
			{
				return result;
			}
			return Arrays.copyOf(result, outputLength);
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/*-----------------------------------------------------------------------------------
	 * Streaming session
	 */

	// Builds the playable tracks of a session description and starts loading them.
	public void handleDescription(ChannelHandler response)
	{
		// In response, secondary is the parsed session description and primary its headers, which
		// every built track receives.
		media.SessionClient client = (media.SessionClient) secondary;
		SessionTiming timing = SessionTiming.DEFAULT;
		// Without a range attribute the default timing is used. A range that fails to parse
		// reports an SDP error and returns before any track is built.
		String range = ((SessionDescription) response.secondary).attributes.get("range");
		if (range != null)
		{
			try
			{
				timing = SessionTiming.parse(range);
			}
			catch (errors.ParsingException e)
			{
				client.listener.onError("SDP format error.", e);
				return;
			}
		}
		Uri uri = client.uri;
		collect.Checks.checkNonnegative("initialCapacity", 4);
		// Tracks go into a growable array of initial capacity 4, which is enlarged through the
		// growth policy when it fills up.
		Object[] tracks = new Object[4];
		int count = 0;
		for (int index = 0; index < ((SessionDescription) response.secondary).mediaDescriptions.size; index++)
		{
			media.MediaDescription description =
				(media.MediaDescription) ((SessionDescription) response.secondary).mediaDescriptions.get(index);
			String encoding = text.AsciiCase.toUpperCase(description.rtpMap.encoding);
			boolean supported;
			// The encoding is upper-cased before matching, so "h264" is accepted. Descriptions
			// with any other encoding are skipped without an error.
			switch (encoding)
			{
				case "MPEG4-GENERIC":
				case "L8":
				case "AC3":
				case "AMR":
				case "L16":
				case "VP8":
				case "VP9":
				case "H264":
				case "H265":
				case "OPUS":
				case "PCMA":
				case "PCMU":
				case "MP4A-LATM":
				case "AMR-WB":
				case "MP4V-ES":
				case "H263-1998":
				case "H263-2000":
					supported = true;
					break;
				default:
					supported = false;
					break;
			}
			if (supported)
			{
				media.MediaTrack track = new media.MediaTrack((media.Headers) response.primary, description, uri);
				int needed = count + 1;
				int capacity = collect.GrowthPolicy.expandedCapacity(tracks.length, needed);
				if (capacity > tracks.length)
				{
					tracks = Arrays.copyOf(tracks, capacity);
				}
				tracks[count] = track;
				count = needed;
			}
		}
		ArrayBackedList playable = collect.Lists.fromArray(count, tracks);
		media.SessionListener listener = client.listener;
		// If no description had a supported encoding, nothing is loaded and the listener gets an
		// error.
		if (playable.isEmpty())
		{
			listener.onError("No playable track.", null);
			return;
		}
		long stopTimeMs = timing.stopTimeMs;
		media.MediaPeriod period = (media.MediaPeriod) listener.period;
		// Track ids are positions in the playable list, so they run from 0 without gaps even when
		// descriptions were skipped. Each loader is added to the period and starts loading at
		// once.
		for (int trackId = 0; trackId < playable.size; trackId++)
		{
			media.MediaTrack track = (media.MediaTrack) playable.get(trackId);
			media.TrackLoader loader = new media.TrackLoader(period, track, trackId, period.channelFactory);
			period.loaders.add(loader);
			loader.loader.startLoading(loader.info.loadable, period.listener, 0);
		}
		media.MediaSource mediaSource = period.sourceCallback.source;
		// -9223372036854775807L marks an unset time
		mediaSource.durationUs = common.Utils.msToUs(stopTimeMs - timing.startTimeMs);
		// An unset stop time marks the source as live and not seekable; otherwise it is seekable
		// and not live.
		mediaSource.seekable = stopTimeMs != -9223372036854775807L;
		mediaSource.live = stopTimeMs == -9223372036854775807L;
		mediaSource.placeholder = false;
		mediaSource.refreshTimeline();
		// Set only after the timeline has been refreshed with the new duration.
		client.tracksReady = true;
	}

	public void onPaused()
	{
		media.SessionClient client = (media.SessionClient) secondary;
		// Valid only from state 2. The client moves to state 1 and clears its authorization flag;
		// a pending seek, if one is set, restarts playback at that position converted to
		// milliseconds.
		checks.Assertions.checkState(client.state == 2);
		client.state = 1;
		client.authorizationRequested = false;
		long pendingSeekPositionUs = client.pendingSeekPositionUs;
		if (pendingSeekPositionUs != -9223372036854775807L)
		{
			client.startPlayback(common.Utils.usToMs(pendingSeekPositionUs));
		}
	}

	/*-----------------------------------------------------------------------------------
	 * Track outputs
	 */

	public extractor.TrackSink trackForType(int type)
	{
		// primary lists track types and secondary holds the buffers at the same indices, so the
		// first matching index picks the buffer. An unmatched type is logged and given a
		// discarding sink instead of failing.
		int[] trackTypes = (int[]) primary;
		for (int index = 0; index < trackTypes.length; index++)
		{
			if (type == trackTypes[index])
			{
				return ((SampleBuffer[]) secondary)[index];
			}
		}
		common.Logger.error("BaseMediaChunkOutput", "Unmatched track of type: " + type);
		return new extractor.DiscardingTrackSink();
	}

	@Override public extractor.TrackSink getTrack(int id, int type)
	{
		// Ignores id and type: every request gets the single buffer held in primary.
		return (SampleBuffer) primary;
	}

	@Override
	public void onPlaybackComplete(extractor.SeekIndex seekIndex)
	{

	}

	/**
	 * The update runs as a PeriodTask posted to the period's handler, not on the calling thread.
	 */
	@Override
	public void postUpdate()
	{
		((media.MediaPeriod) secondary).handler.post(new media.PeriodTask((media.MediaPeriod) secondary, 0));
	}

	/*-----------------------------------------------------------------------------------
	 * Flutter communication
	 */

	public Object getValue(String valueKey)
	{
		// Null arguments give null, a Map or JSONObject is read by key, and any other type goes to
		// unexpectedType.
		if (secondary == null)
		{
			return null;
		}
		else if (secondary instanceof Map)
		{
			return ((Map) secondary).get(valueKey);
		}
		else if (secondary instanceof JSONObject)
		{
			return ((JSONObject) secondary).opt(valueKey);
		}
		else
		{
			errors.Errors.unexpectedType();
			return null;
		}
	}

	@Override public void handleMethodCall(ChannelHandler rpcCall, system.CallResult result)
	{
		crypto.Holder responders = (crypto.Holder) ((media.Relay) secondary).target;
		// Without a target, the stored map is sent as the result and the method name is
		// not checked.
		if (responders == null)
		{
			result.success(primary);
			return;
		}
		// Only getKeyboardState is answered, with an unmodifiable view of the first responder's
		// pressed keys, which is also stored in primary.
		if (!((String) rpcCall.primary).equals("getKeyboardState"))
		{
			result.notImplemented();
			return;
		}

		try
		{
			this.primary = Collections.unmodifiableMap(
				((keyboard.KeyStateResponder) ((keyboard.KeyResponder[]) responders.value)[0]).pressedKeys);
		}
		catch (IllegalStateException e)
		{
			result.error("error", e.getMessage(), null);
		}

		result.success(this.primary);
	}

	@Override public void handleMessage(final Object message)
	{
		switch (kind)
		{
			case 12: // drops the answered configuration from the queue
				crypto.Holder queueHolder = (crypto.Holder) secondary;
				ConcurrentLinkedQueue<system.ConfigEntry> queue = (ConcurrentLinkedQueue<system.ConfigEntry>) queueHolder.value;
				system.ConfigEntry config = (system.ConfigEntry) primary;
				queue.remove(config);
				if (!queue.isEmpty())
				{
					Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + config.generation);
				}
				break;
			default: // encodes the reply with the channel's codec
				((dart.ReplySink) primary).send(
					((messaging.ValueCodec) ((channels.Channel) ((ChannelHandler) secondary).secondary).codec).encode(message));
				break;
		}
	}

	@Override public void onMessage(ByteBuffer message, final dart.ReplySink reply)
	{
		switch (kind)
		{
			// Message-channel path: the decoded value goes to the value handler with a kind-17
			// wrapper. That wrapper's handleMessage encodes the answer with this channel's codec
			// and sends it through reply.
			case 18:
				final channels.Channel channel = (channels.Channel) secondary;
				try
				{
					((messaging.ValueHandler) primary).onValue(
						((messaging.ValueCodec) channel.codec).decode(message),
						new ChannelHandler(17, this, reply)
					);
				}
				catch (RuntimeException e)
				{
					// A RuntimeException from the handler is logged and answered with a null
					// reply.
					Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e);
					reply.send(null);
				}
				break;

			// Method-channel path: the handler answers through a CallResult wrapping this and
			// reply. Its RuntimeExceptions become an encoded error reply carrying the stack trace,
			// while a failure in decodeCall is outside the try and propagates.
			default:
				final channels.Channel channel2 = (channels.Channel) secondary;
				messaging.CallCodec codec = (messaging.CallCodec) channel2.codec;
				ChannelHandler call = codec.decodeCall(message);

				try
				{
					((messaging.CallHandler) primary).handleMethodCall(call, new system.CallResult(1, this, reply));
				}
				catch (RuntimeException e)
				{
					Log.e("MethodChannel#" + channel2.name, "Failed to handle method call", e);
					reply.send(codec.encodeError(e.getMessage(), Log.getStackTraceString(e)));
				}
				break;
		}
	}

	/*-----------------------------------------------------------------------------------
	 * Platform views: views known to the second controller are handled there, all others by
	 * the first controller.
	 */

	@Override public void accessibilityFeatures(boolean newSetting)
	{
		((io.flutter.plugin.platform.r_2) ((io.flutter.plugin.platform.r_2) primary).H.primary).C = newSetting;
	}

	@Override
	public void b(io.flutter.view.i_2 accessibilityBridge)
	{
		((io.flutter.plugin.platform.r_2) primary).t.a = accessibilityBridge;
		((io.flutter.plugin.platform.q) secondary).s.a = accessibilityBridge;
	}

	@Override
	public void forwardTouch(final int viewId, final double x, final double y)
	{
		View view = ((io.flutter.plugin.platform.q) secondary).g(viewId);
		if (view != null)
		{
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.forwardTouch(viewId, x, y);
	}

	@Override
	public View g(final int viewId)
	{
		View view2 = ((io.flutter.plugin.platform.q) secondary).g(viewId);
		if (view2 != null)
		{
			return view2;
		}
		return ((io.flutter.plugin.platform.r_2) primary).g(viewId);
	}

	@Override
	public void forwardViewEvent(final int viewId, final int event)
	{
		io.flutter.plugin.platform.q platformViews2 = ((io.flutter.plugin.platform.q) secondary);
		View view2 = platformViews2.g(viewId);
		if (view2 != null)
		{
			platformViews2.B.forwardViewEvent(viewId, event);
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.forwardViewEvent(viewId, event);
	}

	@Override
	public boolean e(final int viewId)
	{
		View view2 = ((io.flutter.plugin.platform.q) secondary).g(viewId);
		if (view2 != null)
		{
			return false;
		}
		return ((io.flutter.plugin.platform.r_2) primary).e(viewId);
	}

	@Override
	public void forwardEvent(final system.ViewCreationRequest request)
	{
		((io.flutter.plugin.platform.r_2) primary).H.forwardEvent(request);
	}

	@Override
	public void resizeView(final int viewId)
	{
		io.flutter.plugin.platform.q platformViews2 = ((io.flutter.plugin.platform.q) secondary);
		View view2 = platformViews2.g(viewId);
		if (view2 != null)
		{
			platformViews2.B.resizeView(viewId);
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.resizeView(viewId);
	}

	@Override
	public long findViewId(system.ViewCreationRequest request)
	{
		return ((io.flutter.plugin.platform.r_2) primary).H.findViewId(request);
	}

	/**
	 * Calls k on the primary controller first, then on the secondary one.
	 */
	@Override
	public void k()
	{
		((io.flutter.plugin.platform.r_2) primary).k();
		((io.flutter.plugin.platform.q) secondary).k();
	}

	@Override
	public void forwardMotionEvent(final system.ViewTouch touch)
	{

		io.flutter.plugin.platform.q platformViews2 = ((io.flutter.plugin.platform.q) secondary);
		View view2 = platformViews2.g(touch.viewId);
		if (view2 != null)
		{
			platformViews2.B.forwardMotionEvent(touch);
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.forwardMotionEvent(touch);
	}

	@Override
	public void createPlatformView(system.ViewCreationRequest request)
	{
		io.flutter.plugin.platform.q controller =
			(io.flutter.plugin.platform.q) ((io.flutter.plugin.platform.q) secondary).B.primary;
		io.flutter.plugin.platform.n_2 registry = controller.l;
		String viewType = request.viewType;
		int viewId = request.viewId;
		views.ViewFactory factory = registry.m.get(viewType);
		if (factory != null)
		{
			ByteBuffer params = request.params;
			// Missing params pass null arguments to the factory; otherwise the factory's own codec
			// decodes them.
			Object args = params != null ? factory.codec.decode(params) : null;
			io.flutter.plugin.platform.g_2 platformView = factory.create(controller.n, args);
			View platformViewRoot = platformView.getView();
			// A view whose getView returns null is rejected with illegalState instead of being
			// stored under its id.
			if (platformViewRoot != null)
			{
				platformViewRoot.setLayoutDirection(request.direction);
				controller.t.put(viewId, platformView);
			}
			else
			{
				errors.Errors.illegalState("PlatformView#getView() returned null, but an Android view reference was expected.");
			}
		}
		else
		{
			faults.Faults.raise(viewType, "Trying to create a platform view of unregistered type: ");
		}
	}

	@Override
	public void disposeView(final int viewId)
	{
		io.flutter.plugin.platform.q platformViews2 = ((io.flutter.plugin.platform.q) secondary);
		View view2 = platformViews2.g(viewId);
		if (view2 != null)
		{
			platformViews2.B.disposeView(viewId);
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.disposeView(viewId);
	}

	@Override
	public void forwardTouchEvent(
		system.ViewResizeRequest request,
		final media.ResizeCallback callback
	)
	{
		View view = ((io.flutter.plugin.platform.q) secondary).g(request.viewId);
		if (view != null)
		{
			return;
		}
		((io.flutter.plugin.platform.r_2) primary).H.forwardTouchEvent(request, callback);
	}

	/**
	 * Whether the engine reports surface control as enabled; false when no engine is attached.
	 */
	@Override
	public boolean isSurfaceControlEnabled()
	{
		FlutterJNI flutterJNI = ((io.flutter.plugin.platform.q) secondary).p;
		return flutterJNI != null && flutterJNI.IsSurfaceControlEnabled();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At each call site T is inferred as RuntimeException, so no checked exception is
		// declared, and because the cast is erased the original exception propagates unchanged.
		// The return type lets callers write throw sneakyThrow(...) so the compiler sees the
		// branch end.
		throw (T) thrown;
	}
}
