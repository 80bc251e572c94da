package com.calritia.islove.presentation.presenter;

import com.calritia.islove.domain.GetSectionList;
import com.calritia.islove.domain.Section;

import java.util.List;

/** This presenter plays the role of the control in the MVC pattern. It is in charge of:
 - Calling GetSectionList to request the list of sections.
 - Ads itself as an observer of changes in that list.
 - When changes occur it forward them to the view notifying the view.
 - Offers a method to detach itself from the changes in the list (onSectionsScreenDestroyed)
 */
public class MainPresenter implements GetSectionList.Callback {

    private View view;
    private GetSectionList getSectionList;

    public MainPresenter(View view) {
        this.view = view;
        getSectionList = new GetSectionList(this);
    }

    public void onSectionsScreenCreated() {
        // Must be matched by onSectionsScreenDestroyed, or list changes keep arriving after the
        // view is gone.
        getSectionList.registerForListenSectionChanges();
    }

    @Override
    public void onSectionsLoaded(List<Section> list) {
        // May be called again each time the list changes, not only once; the list is passed on as
        // received.
        view.onSectionsReady(list);
    }

    @Override
    public void onSectionsLoadError(String error) {
        view.onError(error);
    }

    public void onSectionsScreenDestroyed() {
        getSectionList.unRegisterForListenSectionChanges();
    }

    public interface View {
        void onError(String error);
        void onSectionsReady(List<Section> sectionList);
    }
}
