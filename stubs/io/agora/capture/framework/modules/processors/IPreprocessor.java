// Stands in for Agora's camera module: a step that each captured frame goes through before the engine.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
    void initPreprocessor();

    void releasePreprocessor();

    void enablePreprocess(boolean enabled);
}
