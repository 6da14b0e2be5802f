// Replacement for the framework's run-loop updater: schedules a debounced task on any change it listens to.
package com.dough.runloop;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;

import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

import tasty.runloop.RunLoop;

@RequiredArgsConstructor(staticName = "wrap")
public class RunLoopUpdater {
    private final RunLoop.Debouncer debouncer;
    private final Consumer<ChangeEvent> observer = event -> schedule();

    public RunLoopUpdater on(BouleProperty<?> property) {
        property.addListener((oldValue, newValue) -> schedule());
        return this;
    }

    public RunLoopUpdater on(Iterable<? extends BouleObject> objects, Key key) {
        objects.forEach(object -> object.addObserver(key, observer));
        return this;
    }

    public RunLoopUpdater off(Iterable<? extends BouleObject> objects, Key key) {
        objects.forEach(object -> object.removeObserver(key, observer));
        return this;
    }

    public void schedule() {
        debouncer.schedule();
    }

    public void cancel() {
        debouncer.cancel();
    }
}
