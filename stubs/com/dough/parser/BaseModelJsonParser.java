// Replacement for the framework's model parser: hands the child under the root key to parseSource.
package com.dough.parser;

import com.dough.mapping.SourceHelper;
import com.dough.model.BaseModel;
import com.dough.util.RequestStateModelParser;

public abstract class BaseModelJsonParser<T extends BaseModel> implements RequestStateModelParser<T> {
    private final String rootKey;

    protected BaseModelJsonParser(String rootKey) { this.rootKey = rootKey; }

    @Override
    public void parse(T target, SourceHelper source) { parseSource(target, source.getChild(rootKey)); }

    public abstract void parseSource(T target, SourceHelper source);
}
