/*
 * Builds, in the background, one sorted set of IkonliButtons for each icon font family in a fixed
 * list, and publishes each set into an observable map keyed by family name. The constructor
 * registers one task per family enum. A set listener counts each addition into the total, and each
 * task's success handler stores its result and raises the processed count. startIconsCreation
 * hands every task to a work-stealing pool. Two bound flags report progress: creating while
 * processed is below total, created once they are equal, and both only after creation has started.
 */
package ikonli.iconfinder.utils;

import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.concurrent.Task;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.dashicons.Dashicons;
import org.kordamp.ikonli.devicons.Devicons;
import org.kordamp.ikonli.elusive.Elusive;
import org.kordamp.ikonli.feather.Feather;
import org.kordamp.ikonli.fontawesome.FontAwesome;
import org.kordamp.ikonli.fontawesome5.FontAwesomeBrands;
import org.kordamp.ikonli.fontawesome5.FontAwesomeRegular;
import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.fontelico.Fontelico;
import org.kordamp.ikonli.foundation.Foundation;
import org.kordamp.ikonli.hawcons.HawconsFilled;
import org.kordamp.ikonli.icomoon.Icomoon;
import org.kordamp.ikonli.ionicons.Ionicons;
import org.kordamp.ikonli.ionicons4.Ionicons4IOS;
import org.kordamp.ikonli.ionicons4.Ionicons4Logo;
import org.kordamp.ikonli.ionicons4.Ionicons4Material;
import org.kordamp.ikonli.ligaturesymbols.LigatureSymbols;
import org.kordamp.ikonli.maki.Maki;
import org.kordamp.ikonli.mapicons.Mapicons;
import org.kordamp.ikonli.material.Material;
import org.kordamp.ikonli.materialdesign.MaterialDesign;
import org.kordamp.ikonli.metrizeicons.MetrizeIcons;
import org.kordamp.ikonli.octicons.Octicons;
import org.kordamp.ikonli.openiconic.Openiconic;
import org.kordamp.ikonli.runestroicons.Runestroicons;
import org.kordamp.ikonli.themify.Themify;
import org.kordamp.ikonli.typicons.Typicons;
import org.kordamp.ikonli.weathericons.WeatherIcons;
import org.kordamp.ikonli.websymbols.Websymbols;

@SuppressWarnings({"unchecked", "rawtypes"})
public class IconsButtonCreator {

    // Creates one button per constant of a single family enum; the bound on U lets
    // getEnumConstants yield that family's Ikon values. Ordering compares simple class names only.
    private static class IconButtonCreatorTask<U extends Enum<? extends U> & Ikon> extends Task<Set<IkonliButton>>
            implements Comparable<IconButtonCreatorTask<U>> {

        private final Class<U> iconFamilyClass;

        private IconButtonCreatorTask(Class<U> iconFamilyClass) {
            this.iconFamilyClass = iconFamilyClass;
        }

        private String getFamilyName() {
            return iconFamilyClass.getSimpleName();
        }

        @Override
        protected Set<IkonliButton> call() throws Exception {
            // A TreeSet with no comparator keeps the buttons in IkonliButton's natural order, so
            // add throws ClassCastException unless IkonliButton is Comparable.
            Set<IkonliButton> buttons = new TreeSet<>();
            for (Ikon ikon : iconFamilyClass.getEnumConstants()) {
                // Cancellation is checked before each constant, so a cancelled task stops early
                // and returns only the buttons made so far.
                if (isCancelled()) {
                    break;
                } else {
                    buttons.add(IkonliButton.getNewInstance(iconFamilyClass, ikon));
                }
            }
            if (!isCancelled()) {
                // computeGraphics is queued to run on the JavaFX application thread, so the set
                // may be returned before the graphics are computed. A cancelled task skips this
                // step.
                Platform.runLater(() -> buttons.stream().forEach(b -> b.computeGraphics()));
            }
            return buttons;
        }

        @Override
        public String toString() {
            return new StringBuilder(this.getClass().getSimpleName())
                    .append(" for ")
                    .append(iconFamilyClass.getSimpleName())
                    .toString();
        }

        @Override
        public int compareTo(IconButtonCreatorTask<U> o) {
            // Compares by simple name only, e.g. FontAwesome sorts before FontAwesomeBrands
            // because it is a prefix of it.
            return iconFamilyClass.getSimpleName().compareTo(o.iconFamilyClass.getSimpleName());
        }

    }

    // Family tasks run here in parallel, with a parallelism equal to the number of available
    // processors.
    private final ExecutorService executorService = Executors.newWorkStealingPool();
    // The TreeMap backing keeps families ordered by name. Entries are written in task success
    // handlers, which Task runs on the JavaFX application thread.
    private final ObservableMap<String, Set<IkonliButton>> allIcons = FXCollections.observableMap(new TreeMap<>());
    // Starts empty. The listener added in setListeners counts each addition toward the total, so
    // that listener must exist before populateCreators adds the tasks.
    final ObservableSet<IconButtonCreatorTask<?>> iconCreatorTasks = FXCollections.observableSet(new IconButtonCreatorTask<?>[0]);
    private final ReadOnlyBooleanWrapper iconsCreatedProperty = new ReadOnlyBooleanWrapper(false);
    private final ReadOnlyBooleanWrapper creatingIconsProperty = new ReadOnlyBooleanWrapper(false);
    private final ReadOnlyIntegerWrapper totalWorkProperty = new ReadOnlyIntegerWrapper(0);
    private final ReadOnlyIntegerWrapper workPerformedProperty = new ReadOnlyIntegerWrapper(0);
    // Gate for both status flags: before startIconsCreation sets it, neither creating nor created
    // is true, even though processed and total may already be equal.
    private final BooleanProperty creationStarted = new SimpleBooleanProperty(false);

    public IconsButtonCreator() {
        // Order matters: the listeners go first so that the 29 additions in populateCreators are
        // counted, giving a total of 29.
        setListeners();
        populateCreators();
    }

    private void setListeners() {
        iconCreatorTasks.addListener((SetChangeListener.Change<? extends IconButtonCreatorTask<?>> c) -> {
            if (c.wasAdded()) {
                // Only additions count; removing a task leaves the total unchanged.
                totalWorkProperty.set(totalWorkProperty.get() + 1);
            }
        });
        // The when/then/otherwise turns each comparison into a boolean binding. For example, with
        // a total of 29 and 28 processed, creating is true and created is false; at 29 processed
        // the two swap.
        creatingIconsProperty.bind(Bindings.and(creationStarted,
                Bindings.when(workPerformedProperty.lessThan(totalWorkProperty)).then(true).otherwise(false)));
        iconsCreatedProperty.bind(Bindings.and(creationStarted,
                Bindings.when(workPerformedProperty.isEqualTo(totalWorkProperty)).then(true).otherwise(false)));
    }

    public ReadOnlyIntegerProperty totalIconFamiliesProperty() {
        return totalWorkProperty.getReadOnlyProperty();
    }

    public ReadOnlyIntegerProperty familiesProcessedProperty() {
        return workPerformedProperty.getReadOnlyProperty();
    }

    public ReadOnlyBooleanProperty iconsCreatedProperty() {
        return iconsCreatedProperty.getReadOnlyProperty();
    }

    public ReadOnlyBooleanProperty creatingIconsProperty() {
        return creatingIconsProperty.getReadOnlyProperty();
    }

    public void startIconsCreation() {
        creationStarted.set(true);
        // Tasks are handed to the pool in no fixed order, and each family lands in the map as soon
        // as its own task succeeds.
        iconCreatorTasks.parallelStream().forEach(task -> {
            executorService.execute(task);
        });
    }

    public ObservableMap<String, Set<IkonliButton>> getIcons() {
        return allIcons;
    }

    public Set<String> getIconFamilies() {
        // Names come from the tasks, so every family is listed even before its icons exist. The
        // returned set has no defined order and cannot be modified.
        return Collections.unmodifiableSet(iconCreatorTasks.stream().map(ic -> ic.getFamilyName()).collect(Collectors.toSet()));
    }

    private void populateCreators() {
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Dashicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Devicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Elusive.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Feather.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(FontAwesome.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(FontAwesomeBrands.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(FontAwesomeRegular.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(FontAwesomeSolid.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Fontelico.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Foundation.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(HawconsFilled.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Icomoon.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Ionicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Ionicons4IOS.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Ionicons4Logo.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Ionicons4Material.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(LigatureSymbols.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Maki.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Mapicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Material.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(MaterialDesign.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(MetrizeIcons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Octicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Openiconic.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Runestroicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Themify.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Typicons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(WeatherIcons.class));
        iconCreatorTasks.add(new IconButtonCreatorTask<>(Websymbols.class));
        // Handlers are attached only after all tasks are in the set. Only a successful task stores
        // its family under its simple name and advances the processed count that drives the bound
        // flags.
        iconCreatorTasks.forEach(bc -> {
            bc.setOnSucceeded(event -> {
                allIcons.put(bc.getFamilyName(), bc.getValue());
                workPerformedProperty.set(workPerformedProperty.get() + 1);
            });
        });
    }

}
