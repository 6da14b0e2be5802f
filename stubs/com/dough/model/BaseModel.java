// Replacement for the framework's base of models that are filled by a request.
package com.dough.model;

import com.dough.util.RequestState;

public class BaseModel extends RequestState {
}
