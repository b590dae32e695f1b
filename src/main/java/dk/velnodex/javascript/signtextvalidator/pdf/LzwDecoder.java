/*
 * Decodes LZW-compressed bytes from an array and writes the decoded bytes to an OutputStream.
 * decode resets the state, then loops: readCode pulls variable-width codes, tableEntry expands
 * each into its byte sequence, and addEntry grows the table. Code 256 clears the table and code
 * 257 ends decoding; running off the input also yields 257. Codes start at 9 bits and widen to 12
 * as the table fills, one entry sooner when earlyChange is set. All state lives in instance
 * fields, so one instance must not decode two streams at once.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.IOException;
import java.io.OutputStream;

public final class LzwDecoder {

	/**
	 * table[code] holds the byte sequence for that code; a null slot is an unused code.
	 */
	private byte[][] table;
	private byte[] input                                       = null;
	private OutputStream      output;
	private int               nextCode;
	private int               codeSize                         = 9;
	private int               inputOffset;
	private int               pending;
	private int               bitBuffer                        = 0;
	private int               bitCount                         = 0;
	private boolean           earlyChange                      = false;

	/**
	 * Index codeSize - 9 picks the mask that keeps the low codeSize bits: 511 for 9 bits, up to
	 * 4095 for 12.
	 */
	private int[] codeMasks = { 511, 1023, 2047, 4095 };

	public final void decode(byte[] data, int offs, OutputStream stream, boolean earlyChange) {
		// Rejects input whose first two bytes are 0 then 1; at least two bytes must exist from
		// offs, or this throws ArrayIndexOutOfBoundsException.
		if (data[offs] == 0 && data[offs + 1] == 1) throw new RuntimeException("LZW flavour not supported.");

		resetTable();

		this.input = data;
		this.output = stream;
		this.earlyChange = earlyChange;
		this.inputOffset = offs;
		this.pending = 0;
		this.bitBuffer = 0;
		this.bitCount = 0;

		// No code precedes the first one, so it adds no table entry.
		int prevCode = -1;
		int code = 0;

		// Loop ends on code 257, which readCode also returns once the input runs out.
		while ((code = readCode()) != 257) {
			if (code == 256) {
				// After a clear, the next code is written directly and becomes prevCode without
				// adding an entry, since nothing precedes it in the fresh table.
				resetTable();
				if ((code = readCode()) == 257) break;

				writeBytes(tableEntry(code));
				prevCode = code;
			} else if (code < this.nextCode) {
				// Known code: write its bytes, then add prevCode's bytes plus this code's first
				// byte; with prev "A" and a code for "B", "AB" is stored at nextCode.
				byte[] nextBytes = tableEntry(code);
				writeBytes(nextBytes);
				if (prevCode >= 0) {
					byte[] prevBytes = tableEntry(prevCode);
					byte[] newBytes;
					System.arraycopy(prevBytes, 0, newBytes = new byte[prevBytes.length + 1], 0, prevBytes.length);
					newBytes[prevBytes.length] = nextBytes[0];
					addEntry(newBytes);
				}
				prevCode = code;
			} else {
				// Code not yet in the table: the new sequence is prevCode's bytes plus their own
				// first byte, so prev "AB" gives "ABA". If this comes first, prevCode is -1 and
				// tableEntry throws.
				byte[] prevBytes = tableEntry(prevCode);
				byte[] newBytes;
				System.arraycopy(prevBytes, 0, newBytes = new byte[prevBytes.length + 1], 0, prevBytes.length);
				newBytes[prevBytes.length] = prevBytes[0];
				writeBytes(newBytes);
				addEntry(newBytes);
				prevCode = code;
			}
		}
	}

	private void resetTable() {
		// Only codes 0 to 255 are filled; 256 and 257 stay null, so tableEntry throws if either is
		// used as data.
		this.table = new byte[8192][];

		for (int i = 0; i < 256; i++) {
			this.table[i] = new byte[1];
			this.table[i][0] = (byte) i;
		}

		// First free code is 258, just after the clear code 256 and the end code 257.
		this.nextCode = 258;
		this.codeSize = 9;
	}

	private void writeBytes(byte[] bytes) {
		try {
			this.output.write(bytes);
		} catch (IOException e) {
			// IOException is rethrown unchecked, so decode declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	private byte[] tableEntry(int code) {
		// Negative codes, codes beyond the table and unfilled slots all count as invalid.
		byte[] bytes = (code >= 0 && code < this.table.length) ? this.table[code] : null;
		if (bytes == null) throw new RuntimeException("Invalid LZW code " + code + ".");
		return bytes;
	}

	private void addEntry(byte[] bytes) {
		// Once all 8192 slots are filled, further sequences are dropped and the width stays at 12
		// bits.
		if (this.nextCode >= this.table.length) return;

		// With earlyChange, nextCode is bumped before the width test: storing at 510 makes
		// nextCode 511 and switches to 10 bits. Without it, the switch happens only when storing
		// at 511.
		if (earlyChange) this.table[this.nextCode++] = bytes;

		if (nextCode == 511) this.codeSize = 10;
		else if (nextCode == 1023) this.codeSize = 11;
		else if (nextCode == 2047) this.codeSize = 12;

		if (!earlyChange) this.table[this.nextCode++] = bytes;
	}

	private int readCode() {
		// read one code from the encoded data

		try {
			// Each call loads one byte, plus a second if fewer than codeSize bits are buffered;
			// leftover bits stay under 8, so at most 23 live bits sit at the bottom of the int.
			this.bitBuffer = (bitBuffer << 8) | (input[this.inputOffset++] & 0xff);
			this.bitCount += 8;
			if (bitCount < codeSize) {
				this.bitBuffer = (bitBuffer << 8) | (input[this.inputOffset++] & 0xff);
				this.bitCount += 8;
			}
			// Bits are taken most significant first: shift off the bits still unread, then mask.
			// With 16 bits buffered and 9-bit codes, shift by 7 and mask with 511.
			int result = (bitBuffer >> bitCount - codeSize) & this.codeMasks[codeSize - 9];
			bitCount -= codeSize;

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			// 0x101 is the end code 257, so running out of input ends decode quietly.
			return 0x101;
		}
	}

}
