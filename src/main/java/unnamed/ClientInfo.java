/*
 * AutoValue value type that pairs an SdkInfo with a Platform; builder() returns the generated
 * ClientInfoImpl.ClientInfoBuilder, whose chained setters feed build().
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientInfo {
  public abstract SdkInfo getSdkInfo();

  public abstract Platform getPlatform();

  public static Builder builder() {
    return new ClientInfoImpl.ClientInfoBuilder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setSdkInfo(SdkInfo sdkInfo);

    public abstract Builder setPlatform(Platform platform);

    public abstract ClientInfo build();
  }

  public enum Platform {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    /**
     * Numeric code fixed per constant: 0 for UNKNOWN and 23 for ANDROID_FIREBASE.
     */
    private final int code;

    Platform(int code) {
      this.code = code;
    }
  }
}
