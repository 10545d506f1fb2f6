/*
 * The host's part (the phone's address book, which Robolectric lacks): a contacts provider under
 * the authority com.android.contacts with the two tables the app reads, raw_contacts (_id,
 * display_name) and data (raw_contact_id, mimetype, data1), one phone number a contact. Empty
 * until a test or the start command adds contacts.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

public class Contacts extends ContentProvider {
	private final List<String[]> people = new ArrayList<>();

	static Contacts register() {
		Contacts contacts = new Contacts();
		ShadowContentResolver.registerProviderInternal("com.android.contacts", contacts);
		return contacts;
	}

	/** Adds a contact with one phone number. */
	public void add(String name, String number) {
		people.add(new String[] {name, number});
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		boolean data = "data".equals(uri.getLastPathSegment());
		MatrixCursor cursor = new MatrixCursor(data ? new String[] {"raw_contact_id", "mimetype", "data1"}
				: new String[] {"_id", "display_name"});
		for (int i = 0; i < people.size(); i++) {
			String id = String.valueOf(i + 1);
			if (!data) {
				cursor.addRow(new Object[] {id, people.get(i)[0]});
			} else if (args == null || args[0].equals(id)) {
				cursor.addRow(new Object[] {id, "vnd.android.cursor.item/phone_v2", people.get(i)[1]});
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
