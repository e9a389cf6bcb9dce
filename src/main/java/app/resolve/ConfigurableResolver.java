package app.resolve;

import app.model.Config;
import app.transcode.ResourceTranscoder;

public interface ConfigurableResolver extends Resolver {
    ResourceTranscoder getSettings();

    Config getConfig();
}
