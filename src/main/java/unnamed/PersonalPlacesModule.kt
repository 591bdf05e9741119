/*
 * Dagger module binding personal-places interfaces to implementations: each provider receives the
 * concrete type from the graph and returns it unchanged as the interface, so injecting
 * PersonalPlacesPresenter, AddPersonalPlacePresenter or PersonalPlacesDataStore yields the
 * corresponding implementation.
 */
package unnamed

import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlacePresenter
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlacePresenterImpl
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlaceView
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListPresenter
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesPresenter
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesView
import dagger.Module
import dagger.Provides

@Module
object PersonalPlacesModule {
    @Provides
    internal fun providePersonalPlacesPresenter(personalPlacesPresenter: PersonalPlacesListPresenter<PersonalPlacesView>): PersonalPlacesPresenter<PersonalPlacesView> {
        return personalPlacesPresenter
    }

    @Provides
    internal fun provideAddPersonalPlacePresenter(addPersonalPlacePresenter: AddPersonalPlacePresenterImpl<AddPersonalPlaceView>): AddPersonalPlacePresenter<AddPersonalPlaceView> {
        return addPersonalPlacePresenter
    }

    /**
     * Any PersonalPlacesDataStore injected through this module is the local store; this module
     * provides no other data store.
     */
    @Provides
    internal fun provideLocalDataStore(personalPlacesLocalDataStore: PersonalPlacesLocalDataStore): PersonalPlacesDataStore {
        return personalPlacesLocalDataStore
    }
}
