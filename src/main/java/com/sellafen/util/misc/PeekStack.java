package com.sellafen.util.misc;

import java.util.Stack;

/**
 * A stack that can pop several elements at once and peek below the top.
 */
public class PeekStack<E> extends Stack<E>
{
   /**
    * Stops with EmptyStackException once the stack is empty; elements popped before that stay
    * removed.
    */
   public void pop(int number)
      {
         for (int i = 0; i < number; i ++)
            {
               pop();
            }
      }

   /**
    * 0 is the top; an index at or beyond size() throws ArrayIndexOutOfBoundsException.
    */
   public E peek(int fromBack)
      {
         return get( (size() - 1) - fromBack);
      }

   public String toString()
      {
         return "Stack" + super.toString();
      }
}
