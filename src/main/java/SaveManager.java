import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

public final class SaveManager {

	// Writes the form's name and value as the one record of the store "save"
	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(FormScreen.enteredName);
			out.writeUTF(FormScreen.enteredValue);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			ErrorLog.showError("Cannot save: " + e);
			return;
		}
		ScreenManager.back();
	}

	// Reads the saved name and value back into the form's fields; false when nothing was saved
	public static boolean load() {
		try {
			RecordStore store = RecordStore.openRecordStore("save", false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			FormScreen.enteredName = in.readUTF();
			FormScreen.enteredValue = in.readUTF();
			store.closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
