/*
 * Holds the latest YloOfficialMessage in a MutableLiveData, which observers of this ViewModel read
 * through getMessageLiveData.
 */
package app.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloOfficialMessage;

public class OfficialMessageViewModel extends ViewModel {
    public final MutableLiveData<YloOfficialMessage> messageLiveData = new MutableLiveData<>();

    public MutableLiveData<YloOfficialMessage> getMessageLiveData() {
        return messageLiveData;
    }
}
