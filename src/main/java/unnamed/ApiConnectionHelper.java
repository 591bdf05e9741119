/*
 * Empty marker type that serves as a not-required options value for a Play services API.
 */
package unnamed;

public final class ApiConnectionHelper implements com.google.android.gms.common.api.Api.ApiOptions.NotRequiredOptions, com.google.android.gms.common.api.Api.ApiOptions {}
