package unnamed;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import javax.inject.Inject;

/**
 * The signed-in user, as the sign-in service knows it now.
 */
public class UserSession {

    @Inject
    public UserSession() {
    }

    public FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Needs a signed-in user.
     */
    public String getUserId() {
        return getCurrentUser().getUid();
    }
}
