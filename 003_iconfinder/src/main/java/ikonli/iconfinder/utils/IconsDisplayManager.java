/*
 * Shows, in a given pane, the buttons of the families currently switched on, taken from the shared
 * family map. Changing which families are active runs a populate task, which also gives buttons a
 * common base size and resets zoom. Filter text and highlight-only changes run a lighter filter
 * task. One task is tracked at a time: starting a new one cancels the previous one, and the result
 * handlers skip cancelled tasks. Both tasks copy their inputs when they are created and hand UI
 * changes back to the JavaFX application thread.
 */
package ikonli.iconfinder.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableMap;
import javafx.concurrent.Task;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/**
 * This class is responsible to show the list of {@code IkonliButton}s that pass
 * the current filter criteria in the filter field. When the filter criteria
 * changes, a delay timer is set, and if no more filtering changes takes place
 * in a short period, a new Task that performs the filtering is put to execution
 * in a new Thread.
 */
public class IconsDisplayManager {

    /**
     * Filter and populate tasks run on this pool, which is separate from the one that creates the
     * buttons.
     */
    private final ExecutorService executorService = Executors.newWorkStealingPool();

    private static final double DEFAULT_ZOOM_LEVEL = 1.0d;
    private static final Duration DEFAULT_FILTER_DELAY = Duration.millis(500d);
    /**
     * Names of the families now shown. Tasks copy this set, so later changes do not reach a task
     * that is already running.
     */
    private final Set<String> activeFamilies = new TreeSet<>();
    private final ObservableMap<String, Set<IkonliButton>> iconFamilies;
    /**
     * The last task submitted, empty until the first filter or family change. Only this task is
     * cancelled when a new one starts.
     */
    private Optional<Task<?>> activeTask = Optional.empty();
    private final Pane pane;
    private final DoubleProperty zoomProperty = new SimpleDoubleProperty(DEFAULT_ZOOM_LEVEL);
    private final StringProperty filterCriteria = new SimpleStringProperty();
    private final BooleanProperty highlightOnlyProperty = new SimpleBooleanProperty(false);
    /**
     * Restarted on every filter change, so filtering runs only after 500 ms with no further
     * change.
     */
    private final PauseTransition delayedFilteringPause = new PauseTransition(DEFAULT_FILTER_DELAY);
    /**
     * Set when a filter task starts running, and cleared when a filter task succeeds.
     */
    private final ReadOnlyBooleanWrapper filteringProperty = new ReadOnlyBooleanWrapper(false);
    /**
     * Set when a populate task starts running, and cleared when a populate task succeeds.
     */
    private final ReadOnlyBooleanWrapper updatingProperty = new ReadOnlyBooleanWrapper(false);
    private final ReadOnlyIntegerWrapper displayedIconCountProperty = new ReadOnlyIntegerWrapper(0);

    public IconsDisplayManager(Pane targetPane, ObservableMap<String, Set<IkonliButton>> allIcons, int expectedFamilies) {
        this.iconFamilies = allIcons;
        this.pane = targetPane;
        configureListeners();
    }

    public StringProperty filterProperty() {
        return filterCriteria;
    }

    public DoubleProperty zoomProperty() {
        return zoomProperty;
    }

    public ReadOnlyBooleanProperty filteringProperty() {
        return filteringProperty.getReadOnlyProperty();
    }

    public BooleanProperty highlightOnlyProperty() {
        return highlightOnlyProperty;
    }

    public ReadOnlyBooleanProperty updatingViewProperty() {
        return updatingProperty.getReadOnlyProperty();
    }

    public ReadOnlyIntegerProperty displayedIconCountProperty() {
        return displayedIconCountProperty.getReadOnlyProperty();
    }

    private void configureListeners() {
        // Configure dynamic variations to Icons filtering:
        filterCriteria.addListener((observable, oldValue, newValue) -> {
            // The finish handler is replaced on each change. It reads the filter text current when
            // the pause ends, not the value that triggered the change.
            delayedFilteringPause.setOnFinished((event) -> {
                filterIcons();
            });
            delayedFilteringPause.playFromStart();
        });
        // applyZoomLevel may set this property again with a rounded value, which re-enters this
        // listener once.
        zoomProperty.addListener((observable, oldValue, newValue) -> {
            applyZoomLevel(newValue);
        });
        // Highlight toggles filter at once, without the delay used for text.
        highlightOnlyProperty.addListener((observable, oldValue, newValue) -> {
            filterIcons();
        });
    }

    private void filterIcons() {
        // Cancelling the previous task makes its isCancelled checks stop its work, and its
        // handlers skip showing any result.
        if (activeTask.isPresent()) {
            activeTask.get().cancel();
        }
        activeTask = Optional.of(getNewFilterTask());
        executorService.submit(activeTask.get());
    }

    private FilterTask getNewFilterTask() {
        // The task takes its own copies of the current filter text, the highlight flag, the active
        // families and the map.
        FilterTask task = new FilterTask(filterCriteria.get(), highlightOnlyProperty.get(), activeFamilies, iconFamilies);
        task.setOnRunning((event) -> {
            filteringProperty.set(true);
        });
        task.setOnSucceeded((event) -> {
            if (!task.isCancelled()) {
                Set<IkonliButton> filtered = task.getValue();
                // setAll replaces every child of the pane with the result, in the result set's
                // order.
                pane.getChildren().setAll(filtered);
                filteringProperty.set(false);
                displayedIconCountProperty.set(filtered.size());
            }
        });
        task.setOnFailed((event) -> {
            if (!task.isCancelled()) {
                System.err.println(new StringBuilder("Error in Task : ").append(task).toString());
            }
        });

        return task;
    }

    private void populateIcons() {
        if (activeTask.isPresent()) {
            activeTask.get().cancel();
        }
        activeTask = Optional.of(getNewPopulateIconsTask());
        executorService.submit(activeTask.get());
    }

    private PopulateIconsTask getNewPopulateIconsTask() {
        PopulateIconsTask task
                = new PopulateIconsTask(filterCriteria.get(), highlightOnlyProperty.get(), activeFamilies, iconFamilies);
        task.setOnRunning((event) -> {
            updatingProperty.set(true);
        });
        task.setOnSucceeded((event) -> {
            if (!task.isCancelled()) {
                Set<IkonliButton> newIcons = task.getValue();
                pane.getChildren().setAll(newIcons);
                // Resetting to 1.0 rescales through the zoom listener only if zoom was not already
                // 1.0; setting an equal value fires no change.
                zoomProperty.set(DEFAULT_ZOOM_LEVEL);
                updatingProperty.set(false);
                displayedIconCountProperty.set(newIcons.size());
            }
        });
        task.setOnFailed((event) -> {
            if (!task.isCancelled()) {
                System.err.println(new StringBuilder("Error in Task : ").append(task).toString());
            }
        });

        return task;
    }

    // Scales the buttons of all active families to the zoom rounded to two decimals
    private void applyZoomLevel(Number newValue) {
        Double newZoom = getNewEffectiveZoom(newValue);
        // The boxed Double is unboxed for this comparison, so values are compared, not references.
        // For example, 1.237 differs from 1.23, so the property is set to 1.23 and this method
        // runs again.
        if (newZoom != zoomProperty.get()) {
            // The scaling is left to the pass where they are equal, so a zoom that already has two
            // decimals (1.5, the slider's ends) is scaled too.
            zoomProperty.set(newZoom);
        } else {
            // Only buttons of the active families are scaled; a family missing from the map
            // contributes nothing.
            activeFamilies.stream().forEach((family) -> {
                iconFamilies.getOrDefault(family, Collections.emptySet()).forEach((b) -> {
                    // A button with errors has no graphic to scale and is never shown, so it is
                    // skipped.
                    if (!b.hasErrors()) {
                        b.forceScale(newZoom);
                    }
                });
            });
        }
    }

    private Double getNewEffectiveZoom(Number newValue) {
        // Truncates to two decimals, e.g. 1.237 gives 123 and then 1.23. Values beyond the int
        // range saturate at Integer.MAX_VALUE or Integer.MIN_VALUE.
        // The tiny addition keeps a value that already has two decimals: 1.16 * 100 is
        // 115.99999999999999, which would truncate to 1.15.
        int timesHundred = (int) (newValue.doubleValue() * 100d + 1e-9);
        return timesHundred / 100d;
    }

    public void showAllIcons() {
        // addAll returns true only when at least one family was newly added, so calling this with
        // every family already shown starts no task.
        if (activeFamilies.addAll(iconFamilies.keySet())) {
            populateIcons();
        }
    }

    public void clearIcons() {
        // Clears and repopulates unconditionally, so the pane is emptied even when nothing was
        // shown.
        activeFamilies.clear();
        populateIcons();
    }

    public void showIconFamily(String familyName) {
        // Adding a name that is already active changes nothing and starts no task.
        if (activeFamilies.add(familyName)) {
            populateIcons();
        }
    }

    public void hideIconFamily(String familyName) {
        // Removing a name that is not active changes nothing and starts no task.
        if (activeFamilies.remove(familyName)) {
            populateIcons();
        }
    }

    /**
     * Copies the families and the map in its constructor, on the caller's thread, so later changes
     * to the active set or to the map's entries do not reach a running task.
     */
    private static class FilterTask extends Task<Set<IkonliButton>> {

        private final Set<String> activeFamilies = new TreeSet<>();
        private final Map<String, Set<IkonliButton>> allIcons = new TreeMap<>();
        private final String filterCriteria;
        private final boolean highlightOnly;

        private FilterTask(String filterCriteria, boolean highlightOnly,
                Set<String> activeFamilies, Map<String, Set<IkonliButton>> iconFamilies) {
            // Null filter text is treated as empty, which matches every error-free button.
            if (filterCriteria == null) {
                this.filterCriteria = "";
            } else {
                this.filterCriteria = filterCriteria;
            }
            this.highlightOnly = highlightOnly;
            this.activeFamilies.addAll(activeFamilies);
            allIcons.putAll(iconFamilies);
        }

        @Override
        protected Set<IkonliButton> call() throws Exception {
            Set<IkonliButton> filteredIcons = new TreeSet<>();
            if (!isCancelled()) {
                filteredIcons.addAll(getFilteredIcons((b) -> isFilterSubject(b)));
            }
            if (!isCancelled()) {
                // Disable state is set on the JavaFX application thread. In highlight-only mode,
                // non-matching buttons stay in the result but are disabled instead of being
                // removed.
                Platform.runLater(() -> {
                    filteredIcons.stream().forEach((b) -> {
                        b.setDisable(!isHighlightSubject(b));
                    });
                });
            }
            return filteredIcons;
        }

        private Set<IkonliButton> getFilteredIcons(Predicate<IkonliButton> test) {
            // Collectors.toSet gives a set with no defined order; call copies it into a TreeSet to
            // restore natural order.
            return activeFamilies.stream()
                    .flatMap((family) -> allIcons.getOrDefault(family, Collections.emptySet()).stream()
                    .filter(test))
                    .collect(Collectors.toSet());
        }

        private boolean isFilterSubject(IkonliButton b) {
            // Matching is a case-sensitive substring test on the ikon name. For example, with
            // filter "arrow" and highlight-only off, "arrow-up" is kept and "home" is dropped.
            // With highlight-only on, every error-free button passes.
            if (!b.hasErrors()
                    && (this.filterCriteria.isEmpty()
                    || this.highlightOnly
                    || b.getIkonName().contains(filterCriteria))) {
                return true;
            } else {
                return false;
            }

        }

        private boolean isHighlightSubject(IkonliButton b) {
            // The counterpart of the filter: in normal mode every kept button is enabled. In
            // highlight-only mode, a button stays enabled only if the filter is empty or its name
            // contains the filter text.
            if (!this.highlightOnly
                    || this.filterCriteria.isEmpty()
                    || b.getIkonName().contains(filterCriteria)) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Filters like FilterTask, then gives every error-free button of the active families, shown or
     * not, the same base size, so a later filter or zoom finds them all alike.
     */
    private static class PopulateIconsTask extends FilterTask {

        private final Map<String, Set<IkonliButton>> iconFamilies = new TreeMap<>();

        PopulateIconsTask(String filterCriteria, boolean highlightOnly, Set<String> activeFamilies,
                Map<String, Set<IkonliButton>> iconFamilies) {
            super(filterCriteria, highlightOnly, activeFamilies, iconFamilies);
            this.iconFamilies.putAll(iconFamilies);
        }

        @Override
        protected Set<IkonliButton> call() throws Exception {
            // super.call filters and queues the highlight update, so populate shows the same
            // buttons a filter task would.
            Set<IkonliButton> filteredButtons = super.call();
            filteredButtons.stream().filter((b) -> b.hasErrors()).forEach((b) -> {
                System.out.println(b.getIkonCode());
            });
            if (!isCancelled()) {
                Set<IkonliButton> activeButtons = super.getFilteredIcons((b) -> !b.hasErrors());
                // Takes the largest original width and height among those buttons, e.g. widths
                // 24, 30 and 28 give 30. With no buttons both are 0.0.
                double iconsWidth
                        = activeButtons.parallelStream()
                                .map(b -> b.getOriginalWidth())
                                .max(Comparator.naturalOrder())
                                .orElse(0.0d);
                double iconsHeight
                        = activeButtons.parallelStream()
                                .map(b -> b.getOriginalHeight())
                                .max(Comparator.naturalOrder())
                                .orElse(0.0d);
                // The base size is queued on the JavaFX application thread after the highlight
                // update posted by super.call, since runLater keeps posting order.
                if (!isCancelled()) {
                    Platform.runLater(() -> {
                        activeButtons.stream().forEach((b) -> {
                            b.forceBaseSize(iconsWidth, iconsHeight);
                        });
                    });
                }
            }
            // Returns the filtered set, not activeButtons, so the pane shows only the matching
            // buttons.
            return filteredButtons;
        }

    }

}
