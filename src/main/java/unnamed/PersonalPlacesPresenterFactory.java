/*
 * Provides the add-personal-place presenter for injection by delegating to the
 * PersonalPlacesModule singleton.
 */
package unnamed;

import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlacePresenter;
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlacePresenterImpl;
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlaceView;

public final class PersonalPlacesPresenterFactory implements Factory<AddPersonalPlacePresenter<AddPersonalPlaceView>> {

    public static AddPersonalPlacePresenter<AddPersonalPlaceView> provideAddPersonalPlacePresenter(
            AddPersonalPlacePresenterImpl<AddPersonalPlaceView> addPersonalPlacePresenter
    ) {
        // The module's result is checked for null, and a null result fails with a
        // NullPointerException carrying this message. Callers therefore always receive a
        // presenter.
        return Preconditions.checkNotNull(
                PersonalPlacesModule.INSTANCE.provideAddPersonalPlacePresenter(addPersonalPlacePresenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
