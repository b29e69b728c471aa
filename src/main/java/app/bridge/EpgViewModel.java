/*
 * ViewModel with one observable MutableLiveData field and no other logic.
 */
package app.bridge;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class EpgViewModel extends ViewModel {
    public final MutableLiveData epgData = new MutableLiveData<>();
}
