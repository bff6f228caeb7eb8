package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import dormerix.core.Logger;

/**
 * One record of a MIDP record store, read or written as a data stream.
 */
public final class RecordStorage {
	private RecordStore store;
	private DataInputStream input;
	private ByteArrayOutputStream bytes;

	private RecordStorage(RecordStore store) {
		this.store = store;
	}

	// the store's record for reading, or null when the store does not exist
	public static RecordStorage openForReading(String name) {
		try {
			RecordStorage storage = new RecordStorage(RecordStore.openRecordStore(name, false));
			if (storage.store.getNumRecords() > 0)
				storage.input = new DataInputStream(new ByteArrayInputStream(storage.store.getRecord(1)));
			return storage;
		} catch (Exception e) {
			return null;
		}
	}

	// the store for writing its record anew, or null when it cannot be opened
	public static RecordStorage openForWriting(String name) {
		try {
			return new RecordStorage(RecordStore.openRecordStore(name, true));
		} catch (Exception e) {
			return null;
		}
	}

	// null when the store holds no record
	public DataInputStream getInputStream() {
		return input;
	}

	public DataOutputStream getOutputStream() {
		bytes = new ByteArrayOutputStream();
		return new DataOutputStream(bytes);
	}

	// writes what was written to the output stream, then closes the store
	public void close() {
		try {
			if (bytes != null) {
				byte[] data = bytes.toByteArray();
				if (store.getNumRecords() > 0)
					store.setRecord(1, data, 0, data.length);
				else
					store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			Logger.log(2, "Record store not written");
		}
	}
}
