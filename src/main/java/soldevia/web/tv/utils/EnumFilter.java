/*
 * Holds every constant of an enum class, in declaration order, as the available options, plus one
 * selected option that is null unless given.
 */
package soldevia.web.tv.utils;

import java.util.ArrayList;
import java.util.List;

public class EnumFilter<T extends Enum<T>> {
    private List<T> availableOptions = new ArrayList<>();
    private T selectedOption = null;

    public EnumFilter(Class<T> aEnumClass) {
        this(aEnumClass, null);
    }

    public EnumFilter(Class<T> aEnumClass, T aSelectedOption) {
        selectedOption = aSelectedOption;
        for (T element : aEnumClass.getEnumConstants()) {
            availableOptions.add(element);
        }
    }
}
