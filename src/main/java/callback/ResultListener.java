/*
 * Callback contract with one method for a result string, error string and extras, and one for a
 * single typed, named value.
 */
package callback;

import android.os.Bundle;

public interface ResultListener {

	void onResult(String result, String error, Bundle extras);

	void onValue(String type, String name, Object value);

}
