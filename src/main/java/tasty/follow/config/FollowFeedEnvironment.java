package tasty.follow.config;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where the follow feed lives: the base URL of its HTTP API and the settings of its message
 * stream.
 */
@Getter
@AllArgsConstructor
public class FollowFeedEnvironment {
    /**
     * Base URL that request paths such as /api/traders are appended to.
     */
    private final String followFeedUrl;
    private final StreamerConfig followFeedStreamerConfig;

    /**
     * URL and credentials for the message stream. The example gives it the server URL and a fixed
     * user and password.
     */
    @Getter
    @AllArgsConstructor
    public static class StreamerConfig {
        private final String url;
        private final String username;
        private final String password;
    }
}
