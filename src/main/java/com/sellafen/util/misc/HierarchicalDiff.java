package com.sellafen.util.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <P>
 * A <B>HierarchicalDiff</B> determines similarities/differences (diffs) between two "hierarchical objects".  
 * Specifically, given objects <i>A</i> and <i>B</i>, a comparable number of children for each object is produced (<i>A0</i>, <i>A1</i>, <i>A2</i>, ...) and (<i>B0</i>, <i>B1</i>, <i>B2</i>, ...), respectively.
 * If all child (or "leaf") elements match, then it's easy to determine that <i>A</i> and <i>B</i> are the same.  If the leaf elements are different, then it's
 * a little more complicated to determine the precise differences.</P>
 *
 * @see Hierarchy
 * @see Difference
 */

public class HierarchicalDiff<T>
{
    /**
     * This constant represents the default number of items to keep in the internal cache that represents the look-ahead.
     * The HierarchicalDiff algorithm requires a look-ahead so that it can determine the differences between "previous" and "following" children.
     */
    public static final int DEFAULT_LOOK_AHEAD_LENGTH = 50;

    private int _lookAheadLength;
    private Hierarchy<T> _hierarchy;
    private DifferenceMetric<T> _diffMetric;

    /**
     * Create a new HierarchicalDiff with custom utilities.
     * To get reasonable results with this method, the given {@link Hierarchy} and {@link DifferenceMetric} implementations must fulfill a set of rather complicated requirements:
     * <OL>
     * <LI>(A == B) implies (A.equals(B))</LI>
     * <LI>If (A.equals(B)) then (A == B) need not necessarily be true</LI>
     * <LI>differenceMetric.getLeafSimilarity(A, A) == Similarity.Identical for all A</LI>
     * <LI>If (metric.getLeafSimilarity(A, B) == metric.getLeafSimilarity(A, C) == SIMILAR) then (metric.getLeafSimilarity(B, C) == SIMILAR) for all A,B,C</LI>
     * <LI>!isLeaf(A) implies getLeafSimilarity(A,B) == DIFFERENT for all B
     * <LI>The performance of this HierarchicalDiff will closely correlate to the performance of the metric.
     * </OL>
     * @param hierarchy A non-null implementation of {@link Hierarchy} that this HierarchicalDiff will use to traverse through children.
     * @param differenceMetric A non-null implementation of {@link DifferenceMetric} that this HierarchicalDiff will use to calculate hierarchy differences.
     * @param lookAheadLength The number of children of a given object to cache internally.  The correlation between <I>this</I> value and performance of this HierarchicalDiff isn't clear,
     * especially when dealing with so-called "conditional children".  In practice, the default value (of 50) usually gets acceptable performance.
     * @see #DEFAULT_LOOK_AHEAD_LENGTH
     */
    public HierarchicalDiff(Hierarchy<T> hierarchy, DifferenceMetric<T> differenceMetric, int lookAheadLength)
    {
        _lookAheadLength = lookAheadLength;
        _hierarchy = hierarchy;
        _diffMetric = differenceMetric;
    }

    /**
     * Create a new HierarchicalDiff with custom utilities.
     * To get reasonable results with this method, the given {@link Hierarchy} and {@link DifferenceMetric} implementations must fulfill a set of rather complicated requirements:
     * <OL>
     * <LI>(A == B) implies (A.equals(B))</LI>
     * <LI>If (A.equals(B)) then (A == B) need not necessarily be true</LI>
     * <LI>differenceMetric.getLeafSimilarity(A, A) == Similarity.Identical for all A</LI>
     * <LI>If (metric.getLeafSimilarity(A, B) == metric.getLeafSimilarity(A, C) == SIMILAR) then (metric.getLeafSimilarity(B, C) == SIMILAR) for all A,B,C</LI>
     * <LI>!isLeaf(A) implies getLeafSimilarity(A,B) == DIFFERENT for all B
     * <LI>The performance of this HierarchicalDiff will closely correlate to the performance of the metric.
     * </OL>
     * Using this constructor is the same as using {@link HierarchicalDiff(Hierarchy, DifferenceMetric, int)} with <I>DEFAULT_LOOK_AHEAD_LENGTH</I>.
     * @param hierarchy A non-null implementation of {@link Hierarchy} that this HierarchicalDiff will use to traverse through children.
     * @param differenceMetric A non-null implementation of {@link DifferenceMetric} that this HierarchicalDiff will use to calculate hierarchy differences.
     * @see #DEFAULT_LOOK_AHEAD_LENGTH
     * @see #HierarchicalDiff(Hierarchy, DifferenceMetric, int)
     */
    public HierarchicalDiff(Hierarchy<T> hierarchy, DifferenceMetric<T> differenceMetric)
    {
        this(hierarchy, differenceMetric, DEFAULT_LOOK_AHEAD_LENGTH);
    }

    /**
     * Create a new HierarchicalDiff that uses the given hierarchy traverser and a default difference comparison metric.
     * Using this constructor is the same as using {@link HierarchicalDiff(Hierarchy, DifferenceMetric, int)}
     * with the given {@link Hierarchy}, a default {@link DifferenceMetric} that compares leaves with equals(...) and <I>DEFAULT_LOOK_AHEAD_LENGTH</I>.
     * @param hierarchy A non-null  implementation of {@link Hierarchy} that this HierarchicalDiff will use to traverse through children.
     * @see #DEFAULT_LOOK_AHEAD_LENGTH
     * @see #HierarchicalDiff(Hierarchy, DifferenceMetric, int)
     */
    public HierarchicalDiff(Hierarchy<T> hierarchy)
    {
        this(hierarchy, new ExactLeafDiffMetric<T>(), DEFAULT_LOOK_AHEAD_LENGTH);
    }

    /**
     * Create a new default-configured HierarchicalDiff.
     * The returned HierarchicalDiff will be configured to treat all root instances as leaves and do a simple equals(...)
     * comparison when determining the difference between two objects.
     * Using this constructor is the same as using {@link HierarchicalDiff(Hierarchy, DifferenceMetric, int)} with a {@link FlatHierarchy}.
     * @see #DEFAULT_LOOK_AHEAD_LENGTH
     * @see #HierarchicalDiff(Hierarchy, DifferenceMetric, int)
     */
    public HierarchicalDiff()
    {
        this(new FlatHierarchy<T>(), new ExactLeafDiffMetric<T>(), DEFAULT_LOOK_AHEAD_LENGTH);
    }

    /**
     * Given two objects <I>A</I> and <I>B</I>, determine the differences in the children of <I>A</I> and <I>B</I> and produce a list of those differences.
     * Child selection is determined by an internally configured {@link Hierarchy} implementation.  Differences are calculated using an internally configured and {@link DifferenceMetric}.
     * @param a The first object to determine differences with.
     * @param b The second object to determine differences with.
     * @return Always a non-null, but possibly empty {@link List} that represents the differences in the children of <I>A</I> and <I>B</I> (associated using the provided {@link Hierarchy}).
     * If A and B are the same, then the returned list will have no {@link Difference}s. The returned list will have at least one {@link Difference} instance if A and B are different.
     * @see Hierarchy
     * @see DifferenceMetric
     */
    public List<Difference<T>> compare(T a, T b)
    {
        return compare(new SingleElementItemizer<T>(a), new SingleElementItemizer<T>(b));
    }

    /**
     * Given two hierarchy elements <I>A</I> and <I>B</I>, determine the differences in the children of <I>A</I> and <I>B</I> and produce a list of those differences.
     * @param a An itemizer with the next set of children in <i>A</i>.
     * @param b An itemizer with the next set of children in <i>B</i>.
     * @return Always a non-null, but possibly empty {@link List} that represents the differences in the children of <I>A</I> and <I>B</I> (associated using the provided {@link Hierarchy}).
     * If A and B are the same, then the returned list will have no {@link Difference}s. The returned list will have at least one {@link Difference} instance if A and B are different.
     * @see DifferenceMetric
     */
    public List<Difference<T>> compare(Itemizer<T> a, Itemizer<T> b)
    {
        // TODO: use Itemizer interface for Hierarchy
        List<Difference<T>> differences = new ArrayList<Difference<T>>();
        // Each queue holds at most _lookAheadLength items, so a match further ahead than that is
        // never found and the items in between are reported as added or deleted instead.
        IdiQueue<T> aQueue = new IdiQueue<T>(_lookAheadLength);
        IdiQueue<T> bQueue = new IdiQueue<T>(_lookAheadLength);
        // Indexes start at -1 and are incremented before use, so the first consumed child gets
        // index 0 on its side.
        int oldItemIndex = -1;
        int newItemIndex = -1;

        // iterate over the elements
        while(true)
        {
            // load both queues (if they're not full)
            _queueItems(aQueue, a);
            // Both queues are topped up on every pass, so the look-ahead window slides forward one
            // consumed item at a time.
            _queueItems(bQueue, b);

            // if either queue is empty, then we're done
            if(aQueue.length() == 0 || bQueue.length() == 0)
                break;

            // compare the the front items of each queue
            Similarity sim = _diffMetric.getSimilarity(aQueue.peek(), bQueue.peek(), this);

            // if Identical, then congrats! a == b !!!
            if(sim == Similarity.IDENTICAL)
            {
                aQueue.get();
                bQueue.get();
                oldItemIndex++;
                newItemIndex++;
                continue;
            }

            // the front objects are not identical, so try to sync up
            int countA = _countItemsToMatch(aQueue.peek(), bQueue);
            int countB = _countItemsToMatch(bQueue.peek(), aQueue);

            // lastA is a child of previous a, recurse to get the difference
            if(countA == 0)
            {
                oldItemIndex++;
                newItemIndex++;
                // recursion
                T next1 = aQueue.get();
                T next2 = bQueue.get();
                // This is the second time these children are diffed, because getSimilarity already
                // ran compare on them to classify them as SIMILAR.
                List<Difference<T>> difs = compare(new HierarchyItemizer<T>(_hierarchy, next1), new HierarchyItemizer<T>(_hierarchy, next2));
                differences.add(new Difference<T>(next2, difs, Type.CHILDREN, oldItemIndex, newItemIndex, Similarity.SIMILAR));
            }
            // lastA needs to catch up to lastB
            else if(countA < countB)
            {
                newItemIndex++;
                differences.add(new Difference<T>(bQueue.get(), Type.ADDED, -1, newItemIndex));
            }
            // lastB needs to catch up to lastA
            else
            {
                oldItemIndex++;
                differences.add(new Difference<T>(aQueue.get(), Type.DELETED, oldItemIndex, -1));
            }
        }

        // spin through the queues, adding or deleting items as is required
        while(!bQueue.isEmpty())
        {
            newItemIndex++;
            differences.add(new Difference<T>(bQueue.get(), Type.ADDED, -1, newItemIndex));
        }
        while(b.hasMoreItems())
        {
            newItemIndex++;
            differences.add(new Difference<T>(b.nextItem(), Type.ADDED, -1, newItemIndex));
        }
        while(!aQueue.isEmpty())
        {
            oldItemIndex++;
            differences.add(new Difference<T>(aQueue.get(), Type.DELETED, oldItemIndex, -1));
        }
        while(a.hasMoreItems())
        {
            oldItemIndex++;
            differences.add(new Difference<T>(a.nextItem(), Type.DELETED, oldItemIndex, -1));
        }

        return differences;
    }

    /**
     * Stops at a full queue so that only the look-ahead window of children is ever read ahead of
     * the comparison.
     */
    private void _queueItems(IdiQueue<T> queue, Itemizer<T> itemizer)
    {
        while(!queue.isFull() && itemizer.hasMoreItems())
            queue.put(itemizer.nextItem());
    }

    /**
     * Returns the position of the first item in the queue that is SIMILAR or IDENTICAL to t, or
     * _lookAheadLength when none is, for example 0 when the queue's own front matches.
     */
    private int _countItemsToMatch(T t, IdiQueue<T> queue)
    {
        for(int i = 0; i < queue.length(); i++)
        {
            Similarity sim = _diffMetric.getSimilarity(t, queue.peek(i), this);
            switch(sim)
            {
            case SIMILAR:
            case IDENTICAL:
                return i;
            default:
                continue;
            }
        }
        // A full queue holds exactly _lookAheadLength items, so this sentinel can never collide
        // with a real index, which goes from 0 to length-1.
        return _lookAheadLength;
    }

    /**
     * This is the definition of an Enum for categorizing differences as to what kind of change (CHILDREN, DELETED, ADDED) a
     * certain {@link Difference} represents.
     */
    public static enum Type
    {
        CHILDREN, DELETED, ADDED;
    }

    /**
     * <P>A <B>DifferenceMetric</B> is responsible for comparing hierarchical objects to determine the <I>similarity</I> between them.</P>
     *
     * @see com.sellafen.util.misc.HierarchicalDiff.Hierarchy
     * @see com.sellafen.util.misc.HierarchicalDiff.DifferenceMetric#getLeafSimilarity(Object, Object)
     */
    public static abstract class DifferenceMetric<T>
    {
        /**
         * Determine the similarity between two objects.  This is a convenience method that uses the hierarchy of <I>hierarchicalDiff</I> to resolve the children of
         * <I>a</I> and <I>b</I>.  If the hierarchy determines that both <I>a</I> and <I>b</I> are "leaves" (using {@link Hierarchy#isLeaf(Object)}),
         * then this method will return <B>getLeafSimilarity(a, b)</B>.  If neither is a leaf, this method will recursively call <B>compare</B> of
         * <I>hierarchicalDiff</I> on their children.  Otherwise the objects are <B>DIFFERENT</B>.  An easier implementation of the DifferenceMetric class is to implement <B>getLeafSimilarity</B>
         * only <I>if</I> the Hierarchy instance classifies <I>all</I> objects as leaves.
         * @param a
         * @param b
         * @return A non-null Similarity definition that determines the similarity between <I>a</I> and <I>b</I>.
         */
        public Similarity getSimilarity(T a, T b, HierarchicalDiff<T> hierarchicalDiff)
        {
            // can't compare a and b if they're different class types!
            if(a.getClass() != b.getClass())
                return Similarity.DIFFERENT;
            // HACK: move to comparables!
            // fetch the hierarchy from the hierarchicalDiff instance
            Hierarchy<T> hierarchy = hierarchicalDiff._hierarchy;
            // Encodes leaf status as a small sum: 1 when only a is a leaf, 2 when only b is a
            // leaf, 3 when both are, and 0 when neither is.
            switch((hierarchy.isLeaf(a) ? 1 : 0) + (hierarchy.isLeaf(b) ? 2 : 0))
            {
            case 0:
                // non-leaf, do a recursive diff
                List<Difference<T>> differences = hierarchicalDiff.compare(new HierarchyItemizer<T>(hierarchy, a), new HierarchyItemizer<T>(hierarchy, b));
                // A non-leaf pair is never DIFFERENT, because even children with nothing in common
                // come back as SIMILAR.
                return differences.size() > 0 ? Similarity.SIMILAR : Similarity.IDENTICAL;
            case 3:
                // both leaves!
                return getLeafSimilarity(a, b);
            default:
                // different!
                return Similarity.DIFFERENT;
            }
        }

        /**
         * Called only when both items are leaves of the same class.
         */
        public abstract Similarity getLeafSimilarity(T a, T b);
    }

    /**
     * <P>This class defines all the possible outcomes when comparing two objects in a {@link DifferenceMetric}.</P>
     *
     * @see com.sellafen.util.misc.HierarchicalDiff.DifferenceMetric#getLeafSimilarity(Object, Object)
     */
    public static enum Similarity
    {
        IDENTICAL,
        SIMILAR,
        DIFFERENT;
    }

    /**
     * A {@link Difference} is the principle return type from {@link HierarchicalDiff} instances.
     * <P>
     * This class defines similarities or differences between two objects as determined by a {@link HierarchicalDiff} instance.
     * The most basic differences are instances where an object simply exists in a new form, but do not exist in a old form ({@link Type#ADDED}).  Likewise, the
     * opposite is true for objects that exist in an old form but not in a not form ({@link Type#DELETED}).  In the case where differences
     * <i>do</i> exist, child differences will be provided.
     * </P>
     * 
     * @see Hierarchy
     * @see DifferenceMetric
     * @see Difference
     */
    public static class Difference<T>
    {
        /**
         * Only for ADDED and DELETED; child differences are null and similarity is DIFFERENT.
         */
        public Difference(T item, Type type, int oldItemIndex, int newItemIndex)
        {
            this(item, null, type, oldItemIndex, newItemIndex, Similarity.DIFFERENT);
            // The check runs after the delegate has already assigned the fields, so an invalid
            // type still throws before the object can be used.
            if(!type.equals(Type.ADDED) && !type.equals(Type.DELETED))
                throw new IllegalArgumentException("This constructor is only for ADDITIONS and DELETIONS");
        }

        /**
         * The difs list is stored as given; a null value marks an entry with no child level, which
         * the tree model treats as a leaf.
         */
        public Difference(T item, List<Difference<T>> difs, Type type, int oldItemIndex, int newItemIndex, Similarity similarity)
        {
            if(item == null)
                throw new NullPointerException("Null item");
            _item = item;
            _type = type;
            _similarity = similarity;
            _childChanges = difs;
            _oldItemIndex = oldItemIndex;
            _newItemIndex = newItemIndex;
        }

        private List<Difference<T>> _childChanges;
        private T _item;
        private Similarity _similarity;
        private Type _type;
        private int _oldItemIndex;
        private int _newItemIndex;

        /**
         * Determine the object resulting from applying this {@link Difference}.  In the case where this Difference represents an <I>addition</I>, the object returned by this
         * method represents the object that was added.  In the case where this Difference represents a <I>deletion</I>, the object returned by this method will be the
         * object before it was deleted.  In the case where this Difference represents <I>children differences</I>, then the object returned by this method will resolve
         * the object that was created as a result of reconstructing (reverse engineering) the differences in the child objects.
         */
        public T getItem()
        {
            return _item;
        }

        /**
         * Determine how close the object before this {@link Difference} matches the object after applying the object.  In the case where this
         * {@link Difference} instance <I>has</I> child differences, then the {@link Similarity} will either be <B>IDENTICAL</B> or <B>SIMILAR</B>.  Conversely,
         * if <I>no</I> child differences exist, then this method will return either <B>IDENTICAL</B> or <B>DIFFERENT</B>.
         */
        public Similarity getSimilarity()
        {
            return _similarity;
        }

        /**
         * Determine the child differences of this Difference.  In the case where no child differences exist, then <B>null</B> will be returned.
         * In the case where this method returns an empty list, then it means that <i>deep inspection must be carried out</i> to determine if child differences
         * truly exist.
         *
         * @return A possibly null list of Difference instances which resolves differences in the children of the object that was changed versus the object that
         * that object was changed to.
         */
        public List<Difference<T>> getChildDifferences()
        {
            return _childChanges;
        }

        /**
         * A {@link Difference} can represent additions, deletions, or child changes.  This method determines which of these is represented.
         *
         * @return A non-null {@link Type} enum value that describes this Difference.
         */
        public Type getType()
        {
            return _type;
        }

        /**
         * Get the original index of the item for this Difference - relative to the first parameter in the compare call
         */
        public int getOldItemIndex()
        {
            return _oldItemIndex;
        }

        /**
         * Get the new index of the item for this Difference - relative to the second parameter in the compare call
         */
        public int getNewItemIndex()
        {
            return _newItemIndex;
        }
    }

    /**
     * <P>A <B>Hierarchy</B> is responsible for resolving things that are comparable to other things.  In this case, a {@link Hierarchy} is
     * responsible for resolving children of an item and determining if an/or items is a "leaf" object.  The {@link DifferenceMetric}
     * class uses this information during comparisons.</P>
     *
     * @see DifferenceMetric
     * @see HierarchicalDiff
     */
    public static interface Hierarchy<T>
    {
        /**
         * Determine if the given parent is actually a leaf, i.e. is a "whole" object and not assembled from more atomic objects.
         */
        boolean isLeaf(T parent);

        /**
         * Determine how many children there are under the given parent.  This method must be consistent in that
         * the method must return the same value (if applicable) whenever it's called for the same object.
         */
        int getChildCount(T parent);

        /**
         * Get the child (zero-based) under the given parent.  If <i>n</i> is
         * greater than or equal to the child count, then null or unpredictable results may occur.  Children MUST be returned
         * in a repeatable (consistent) order that is based on specific CONSTANTS and NOT variables.  In other words, there cannot be a
         * side-effect coupled with this call.  If a value is possibly determined using a hidden variable, then disaster will
         * occur.  This method may throw a runtime exception (but the return value is at the discretion of the implementation).
         */
        T getChild(T parent, int n);
    }

    public static interface Itemizer<T>
    {
        boolean hasMoreItems();
        T nextItem();
    }

    /**
     * Presents one root object as a one-item sequence so that compare(T, T) can reuse the itemizer
     * path; a null object yields no items at all.
     */
    private static class SingleElementItemizer<T> implements Itemizer<T>
    {
        private T _item;

        private SingleElementItemizer(T t)
        {
            _item = t;
        }
        @Override
        public boolean hasMoreItems()
        {
            // A null item ends the sequence, so this works only once and cannot carry a null
            // element.
            return _item != null;
        }
        @Override
        public T nextItem()
        {
            T ret = _item;
            _item = null;
            return ret;
        }
    }

    private static class HierarchyItemizer<T> implements Itemizer<T>
    {
        private T _base;
        private Hierarchy<T> _hierarchy;
        private int _nextChildIndex;

        private HierarchyItemizer(Hierarchy<T> hierarchy, T base)
        {
            _hierarchy = hierarchy;
            _base = base;
            _nextChildIndex = 0;
        }
        @Override
        public boolean hasMoreItems()
        {
            // The child count is queried on every call, which relies on the Hierarchy returning a
            // stable count.
            return _nextChildIndex < _hierarchy.getChildCount(_base);
        }
        @Override
        public T nextItem()
        {
            return _hierarchy.getChild(_base, _nextChildIndex++);
        }
    }

    private static class ExactLeafDiffMetric<T> extends DifferenceMetric<T>
    {
        @Override
        public Similarity getLeafSimilarity(T a, T b)
        {
            // The receiver a must be non-null, and getSimilarity has already dereferenced both
            // arguments before this point.
            if(a.equals(b))
                return Similarity.IDENTICAL;
            return Similarity.DIFFERENT;
        }
    }

    /**
     * Every object counts as a leaf with no children, so comparisons reduce to getLeafSimilarity
     * alone.
     */
    public static class FlatHierarchy<T> implements Hierarchy<T>
    {
        @Override
        public boolean isLeaf(T parent)
        {
            return true;
        }
        @Override
        public int getChildCount(T parent)
        {
            return 0;
        }
        @Override
        public T getChild(T parent, int n)
        {
            return null;
        }
    }
}
