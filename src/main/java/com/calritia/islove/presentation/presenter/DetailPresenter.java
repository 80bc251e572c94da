/*
 * Relays one section, chosen by the id given at construction, from the GetSection use case to a
 * view, and passes load errors on as their original text. Listening starts in
 * onSectionsScreenCreated and ends in onSectionsScreenDestroyed, which the screen must call as a
 * pair.
 */
package com.calritia.islove.presentation.presenter;

import com.calritia.islove.domain.GetSection;
import com.calritia.islove.domain.Section;

public class DetailPresenter implements GetSection.Callback {

    private View view;
    private GetSection getSection;

    public DetailPresenter(View view, int idSection) {
        this.view = view;
        getSection = new GetSection(this,idSection);
    }

    public void onSectionsScreenCreated() {
        getSection.registerForListenSectionChanges();
    }

    @Override
    public void onSectionLoaded(Section section) {
        view.onSectionReady(section);
    }

    @Override
    public void onSectionLoadError(String error) {
        view.onError(error);
    }

    public void onSectionsScreenDestroyed() {
        getSection.unRegisterForListenSectionChanges();
    }

    public interface View {
        void onError(String error);
        void onSectionReady(Section section);
    }
}
