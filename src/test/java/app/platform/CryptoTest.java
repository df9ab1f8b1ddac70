/*
 * Checks ChannelHandler in its crypto and storage roles: a keyed pseudo-random function, a SIV
 * parameter builder, an enum converter, a constructor registry with its snapshot copy, a keyset
 * handle, and a keyset preferences editor. The tests reach state through the public primary and
 * secondary fields as well as through methods. They compare exact exception messages, so changing
 * a message's text breaks them. Robolectric supplies the Android context.
 */
package app.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import crypto.SivVariant;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HexFormat;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest
{
	/**
	 * Lowercase hex with no separators, matching the expected strings.
	 */
	private static final HexFormat HEX = HexFormat.of();

	@Test
	public void aesCmacMatchesRfc4493()
	{
		// Keyed with 16 bytes and the BouncyCastle provider.
		PseudoRandomFunction prf =
			new ChannelHandler(HEX.parseHex("2b7e151628aed2a6abf7158809cf4f3c"), new BouncyCastleProvider());
		// Empty input still yields a full 16-byte tag.
		assertEquals("bb1d6929e95937287fa37d129b756746", HEX.formatHex(prf.compute(new byte[0], 16)));
		byte[] block = HEX.parseHex("6bc1bee22e409f96e93d7e117393172a");
		assertEquals("070a16b46b4d4144f79bdd9dd04a287c", HEX.formatHex(prf.compute(block, 16)));
		// An output length of 10 returns the first 10 bytes of the same tag.
		assertEquals("070a16b46b4d4144f79b", HEX.formatHex(prf.compute(block, 10)));
		// Asking for 17 bytes, more than one tag holds, is rejected.
		assertThrows(InvalidAlgorithmParameterException.class, () -> prf.compute(block, 17));
	}

	@Test
	public void sivParametersNeedAValidKeySizeAndAVariant() throws Exception
	{
		// A fresh builder: build checks the key size before the variant.
		ChannelHandler builder = new ChannelHandler(20, true);
		assertEquals("Key size is not set", assertThrows(GeneralSecurityException.class, builder::build).getMessage());
		// 48 is accepted, and the refused 16 leaves it in place, as build later shows.
		builder.setKeySizeBytes(48);
		assertThrows(InvalidAlgorithmParameterException.class, () -> builder.setKeySizeBytes(16));
		assertEquals("Variant is not set", assertThrows(GeneralSecurityException.class, builder::build).getMessage());
		// The variant lives in secondary and is set there directly.
		builder.secondary = SivVariant.CRUNCHY;
		crypto.SivParameters parameters = builder.build();
		assertEquals(48, parameters.keySizeBytes);
		assertEquals(SivVariant.CRUNCHY, parameters.variant);
		// Valid sizes may be set again and again; the last one, 64, wins.
		builder.setKeySizeBytes(32);
		builder.setKeySizeBytes(64);
		assertEquals(64, builder.build().keySizeBytes);
	}

	@Test
	public void enumsConvertThroughBothMaps() throws Exception
	{
		// primary maps enum to string and secondary maps string to enum; the test fills both by
		// hand.
		ChannelHandler converter = new ChannelHandler(21);
		((java.util.Map) converter.primary).put(SivVariant.TINK, "tink");
		((java.util.Map) converter.secondary).put("tink", SivVariant.TINK);
		assertEquals("tink", converter.convertFromEnum(SivVariant.TINK));
		assertEquals(SivVariant.TINK, converter.convertToEnum("tink"));
		// A missing entry fails with a GeneralSecurityException that names the value in its
		// message.
		assertEquals("Unable to convert proto enum: NO_PREFIX", assertThrows(GeneralSecurityException.class,
			() -> converter.convertFromEnum(SivVariant.NO_PREFIX)).getMessage());
		assertEquals("Unable to convert object enum: raw",
			assertThrows(GeneralSecurityException.class, () -> converter.convertToEnum("raw")).getMessage());
	}

	@Test
	public void registryRefusesAnUnequalConstructorForATakenKey() throws Exception
	{
		// Starts with an empty registry.
		ChannelHandler builder = new ChannelHandler(16);
		ConstructorEntry entry = new ConstructorEntry(String.class, Integer.class);
		builder.registerConstructor(entry);
		// Registering the same instance again is accepted.
		builder.registerConstructor(entry);
		// An entry with equal classes but a different instance is refused; ConstructorEntry does
		// not override equals, so only the same instance matches.
		GeneralSecurityException refused = assertThrows(GeneralSecurityException.class,
			() -> builder.registerConstructor(new ConstructorEntry(String.class, Integer.class)));
		assertTrue(refused.getMessage().startsWith("Attempt to register non-equal PrimitiveConstructor"));
		// The message ends with ConstructorKey's toString form.
		assertTrue(refused.getMessage().endsWith("String with primitive type: Integer"));

		// The snapshot copies the registry maps, and the copy built from it keeps the String
		// entry.
		RegistrySnapshot snapshot = new RegistrySnapshot(builder);
		ChannelHandler copy = new ChannelHandler(snapshot);
		assertThrows(GeneralSecurityException.class,
			() -> copy.registerConstructor(new ConstructorEntry(String.class, Integer.class)));
		copy.registerConstructor(new ConstructorEntry(Long.class, Integer.class));
		// Registering Long on the copy leaves the snapshot's map at one entry.
		assertEquals(1, snapshot.constructors.size());
	}

	@Test
	public void keysetHandleKeepsTheDataAndOneEntryPerKey()
	{
		keyset.KeysetData data = new keyset.KeysetData(List.of("first", "second"));
		// fromKeyset keeps the data object itself in secondary and its keys, in order, in primary.
		ChannelHandler handle = ChannelHandler.fromKeyset(data);
		assertSame(data, handle.secondary);
		assertEquals(List.of("first", "second"), handle.primary);
		// The key list in primary cannot be changed.
		assertThrows(UnsupportedOperationException.class, () -> ((List) handle.primary).add("third"));
	}

	@Test
	public void keysetWriterEditsTheNamedOrDefaultPreferences()
	{
		// Given a file name, the editor in primary writes to that named file, mode 0 being
		// private; given null, it writes to the default preferences.
		Context context = RuntimeEnvironment.getApplication();
		((SharedPreferences.Editor) new ChannelHandler(context, "keyset", "secrets").primary)
			.putString("keyset", "named").commit();
		assertEquals("named", context.getSharedPreferences("secrets", 0).getString("keyset", null));
		((SharedPreferences.Editor) new ChannelHandler(context, "keyset", null).primary)
			.putString("keyset", "default").commit();
		assertEquals("default", PreferenceManager.getDefaultSharedPreferences(context).getString("keyset", null));
		// A null keyset name is rejected at construction with this exact message.
		assertEquals("keysetName cannot be null", assertThrows(IllegalArgumentException.class,
			() -> new ChannelHandler(context, null, "secrets")).getMessage());
	}
}
