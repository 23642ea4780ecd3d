import java.io.EOFException;

/**
 * The Interface IByteArray equivalent to DataInputStream and DataOutputStream
 * respectively
 */
public interface IByteArray {

	/**
	 * Reads throw EOFException when too few bytes remain. skip and the writes declare no checked
	 * exception.
	 */
	int getSize();

	/**
	 * Returns the byte array itself.
	 * 
	 * @return the bytes
	 */
	byte[] getBytes();

	/**
	 * Read next boolean value.
	 *
	 * @return the boolean value read
	 * @throws EOFException the EOF exception
	 */
	boolean readBoolean() throws EOFException;

	byte readByte() throws EOFException;

	int readUnsignedByte() throws EOFException;

	short readShort() throws EOFException;

	int readUnsignedShort() throws EOFException;

	int readInt() throws EOFException;

	String readUTF() throws EOFException;

	void skip(int len);

	void writeBoolean(boolean b);

	void writeByte(int b);

	void writeShort(int s);

	void writeInt(int i);

	void writeUTF(String str);
}
