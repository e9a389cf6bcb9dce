/*
 * Adds two lookups to Resolver's four: a ResourceTranscoder from getSettings and a ModelLoader
 * from getConfig.
 */
package app.resolve;

import com.bumptech.glide.load.model.ModelLoader;
import app.transcode.ResourceTranscoder;

public interface ConfigurableResolver extends Resolver {
    ResourceTranscoder getSettings();

    ModelLoader getConfig();
}
